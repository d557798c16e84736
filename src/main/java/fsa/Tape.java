package fsa;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

// Tape.java  - represents an infinite Turing machine tape

/**
  * This component represents an interface to a Turing machine tape.
  * The symbol at any position on the tape can be retrieved and changed,
  * and the position of the read-write head can be retrieved and changed.  
  */

public class Tape extends JComponent 
	implements MouseListener, MouseMotionListener, KeyListener, 
			   AncestorListener, ComponentListener {

	private int _x, _y;                 // position of component
	private AudioClip _symbolTyped;     // noise to make when symbol is typed
	private AudioClip _headMoved;       // noise to make when head is moved
	private AudioClip _headHomed; 		// noise to make when head goes home
	private boolean _input;             // if true, tape can be input through keyboard
	private boolean _leftLimited;       // if true, head can't move past _leftmost
	private Color tapeColor, selColor, bColor;
	private Color _selectColor;
	private Color _selBackground;
	private Font _symbolFont, _labelFont;   // font to draw tape and head symbols in
	private FontMetrics _lfm, _sfm; 	// font metrics for label font and symbol font
	/**
	 * Element i holds the symbol at cell _minLocation + i, so the size always equals _maxLocation
	 * - _minLocation + 1. A null element is a blank cell inside the string.
	 */
	private Vector _tapeSymbols;   // symbols currently printed on the tape
	/**
	 * Set together with _cellWidth in ancestorAdded and recomputed on resize. Rounding up counts a
	 * partly visible last cell.
	 */
	private int _cells;             // number of cells currently visible on the tape
	private int _cellWidth;         // width of one cell in pixels
	private int _head;              // position of read-write head
	private int _homeCell;          // home cell
	private int _leftmost;          // leftmost allowed tape location
	private int _maxLocation;       // cell on which rightmost symbol is or most
									// recently was 
	private int _minLocation;       // cell on which leftmost symbol is or most
									// recently was
	private int _start;             // leftmost cell currently visible on the tape
	private int _width;				// width of component
	private Polygon _leftHead;       // polygon for drawing head as left arrow
	private Polygon _rightHead;      // polygon for drawing head as right arrow
	private SymbolSet _allowedSymbols; // set of symbols we can type
	private ImageIcon _headImage;     // image for the read-write head
	private boolean _displayClassification = true;
	private int TAPE_HEIGHT = 60;
	private int CLASSIFICATION_HEIGHT = 22;

	private char[] _classification;  // A sequence of u's, v's, w's, spaces, and 
									 // nulls that describes the proposed division 
								     // of a tape string into uv^nw components.
	private TapeListener[] _listeners = new TapeListener[0];
	private SelectListener[] _selectListeners = new SelectListener[0];

	static final int NO_SELECTION   = 0;
	static final int LOOP_SELECTION = 1;
	static final int PUMP_SELECTION = 2;
	private int _selectionType = NO_SELECTION;

	private int _uLength = 0;
	private int _vLength = -1; // negative value means: to the right end of string

	/**
	 * These are indices into the tape string, not tape cells. An end below the start means nothing
	 * is selected.
	 */
	private int _selectStart = 0, _selectEnd = -1;

	private boolean _inDrag = false;
	/**
	 * _dragStart and _dragStop are tape cells. They are converted to string positions only when
	 * the drag ends.
	 */
	private int _dragStart;  // Marks the start of a drag section
	private int _dragStop;   

	

	//------------------------------------------------------------
	//             Constructors
	//------------------------------------------------------------

   /**
	 * Initialize a tape.
	 *  @param input  If true, the tape can be input through keyboard. Input
	 *                will be implemented by listening for key events.
	 */
	public Tape(boolean input)
	{
		super();
		_input = input;
		_allowedSymbols = null;
		bColor = new Color(233, 240, 251);
		tapeColor = new Color(255, 255, 255);
		selColor = new Color(255, 255, 0);
		_selectColor = Color.white;
		_selBackground = new Color(208, 208, 208);
		_tapeSymbols = new Vector();
		_symbolFont = new Font("Helvetica", Font.BOLD, 14);
		_labelFont = new Font("Helvetica", Font.BOLD, 8);
		_headImage = new ImageIcon(getClass().getResource("/images/head.gif"));
		_leftLimited = false;
		_leftmost = 0;
		_homeCell = 0;
		_start = _homeCell;
		_head = _homeCell;
		_minLocation = _homeCell;
		// An empty tape keeps _maxLocation one below _minLocation, so getNumberOfSymbolsOnTape
		// returns 0.
		_maxLocation = _homeCell - 1;

		// Load the AudioClips from getClass
		try {
			// If a clip fails to load, the trace is printed and construction carries on.
			_symbolTyped = Applet.newAudioClip(getClass().getResource("/sounds/TypeKey.au"));
			_headMoved = Applet.newAudioClip(getClass().getResource("/sounds/TypeSpace.au"));
			_headHomed = Applet.newAudioClip(getClass().getResource("/sounds/TypeReturn.au"));
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		setAutoscrolls(true);
		setDoubleBuffered(true);

		// Only an input tape listens for the mouse, so drag selection also requires input mode.
		if (_input) {
			addKeyListener(this);
			addMouseListener(this);
			addMouseMotionListener(this);
			requestFocus();
		}
		addAncestorListener(this);
		addComponentListener(this);
	}

	//------------------------------------------------------------
	//             Methods
	//------------------------------------------------------------

	/**
	 * Adds a listener that is notified when the tape string or its
	 * classification changes.
	 */
	public void addTapeListener(TapeListener listener) {
		// On each add the array is replaced by a copy one element longer. There is no removal.
		TapeListener[] oLs = _listeners;
		_listeners = new TapeListener[oLs.length + 1];
		for (int i = 0; i < oLs.length; i++) {
			_listeners[i] = oLs[i];
		}
		_listeners[oLs.length] = listener;
	}

	/**
	 * Adds a listener that is notified when a portion of the tape string
	 * is selected by dragging.
	 */
	public void addSelectListener(SelectListener listener) {
		SelectListener[] oLs = _selectListeners;
		_selectListeners = new SelectListener[oLs.length + 1];
		for (int i = 0; i < oLs.length; i++) {
			_selectListeners[i] = oLs[i];
		}
		_selectListeners[oLs.length] = listener;
	}
	
   /**
	 * Paint method - implmentation to paint symbols and head.
	 *  @param g Graphics object on which to draw
	 */
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
										 RenderingHints.VALUE_ANTIALIAS_ON);
		int x, cell;
		Character symbol;
		// Scroll so the head stays visible. Past _start + _cells - 2 it is held in the
		// second-to-last slot, one cell from a right edge that may be clipped. With _cells 10 and
		// the head at 12, _start becomes 4.
		if (_head < _start) {
			_start = _head;
		} else if (_head >= _start + _cells - 2) {
			_start = _head - _cells + 2;
		}

		g.setColor(Color.black);
		// Draw the background
		g.fillRect(0, 0, _width, TAPE_HEIGHT);
		g.setColor(tapeColor);
		g.fillRect(0, 10, _width, 20);

		g.setColor(Color.black);

		// Draw border
		g.drawLine(0, 10, _width, 10);
		g.drawLine(0, 30, _width, 30);

		// Draw the region that will eventually hold the uv^nw classification
		if (_displayClassification) {
			g.setColor(Color.black);
			g.fillRect( 0, TAPE_HEIGHT, _width, CLASSIFICATION_HEIGHT ); // Border
			g.setColor(_selBackground);
			g.fillRect( 0, TAPE_HEIGHT + 1, _width, CLASSIFICATION_HEIGHT - 2 ); // Interior
			g.setColor(Color.black);
		}

		x = 0;
		cell = _start;
		// Normalise the drag so that a leftward drag highlights the same range as a rightward one.
		int dragStart = Math.min(_dragStart, _dragStop);
		int dragStop = Math.max(_dragStart, _dragStop);
		for (int i = 0; i < _cells; i++) {
			// Draw cell label
			g.drawLine(x, 10, x, 30);

			if (cell == _head) {
				g.setColor(new Color(39, 165, 0));
			} else {
				g.setColor(Color.gray);
			}
			g.setFont(_labelFont);
			String position = String.valueOf(cell);
			// _lfm, _sfm and _cellWidth are set in ancestorAdded, so painting assumes that has
			// already run.
			int labelWidth = _lfm.stringWidth(position);
			int labelStart = x + 1 + (_cellWidth - labelWidth) / 2;

			// Even cells are labelled above the tape and odd cells below, so the numbers of
			// neighbouring cells do not collide.
			if (cell % 2 == 0){
				g.drawString(position, labelStart, 7);
				g.drawLine(x + _cellWidth / 2, 9, x + _cellWidth / 2, 8);
			} else {
				g.drawString(position, labelStart, 40);
				g.drawLine(x + _cellWidth / 2, 31, x + _cellWidth / 2, 32);
			}

			// Draw symbol
			symbol = getSymbolAt(cell); 
			if (symbol != null) {
				g.setFont(_symbolFont);
				g.setColor(new Color(39, 165, 0));
				int symbolWidth = _sfm.charWidth(symbol.charValue());
				int symbolStart = x + 1 + (_cellWidth - symbolWidth) / 2;
				g.drawString(symbol.toString(), symbolStart, 26);
			}

			// If there's a classification of the form uv^nw for the
			// current string, draw it below the tape. It and the selection
			// are indexed by the position in the string.
			int pos = cell - _minLocation;
			// pos is the string position, 0 at _minLocation. The classification is not drawn for
			// blank cells, while dragging, or in loop selection.
			if (_displayClassification && _classification != null
				&& pos < _classification.length && symbol != null
				&& !_inDrag && _selectionType != LOOP_SELECTION) {
				char letter = _classification[pos];
			    g.setColor(Colors.getClassificationColor(letter, 0, 0));
				// A run of equal letters gets a bar at each end and its letter only in its first
				// cell. For "uuvw", 'u' is drawn once over positions 0 and 1.
				boolean leftExtend = false;
				if (pos - 1 < 0 || _classification[pos - 1] != letter) {
					leftExtend = true;
				}
				boolean rightExtend = false;
				if (pos + 1 >= _classification.length || _classification[pos + 1] != letter) {
					rightExtend = true;
				}

				if (leftExtend) {
					// Draw a boundary line. Set the letter first.
					g.drawString(letter + "", x + 3, 
								 TAPE_HEIGHT + CLASSIFICATION_HEIGHT - 8);
					g.fillRect(x, TAPE_HEIGHT + 1, 2, CLASSIFICATION_HEIGHT - 1);
				}
				if (rightExtend) {
					g.fillRect(x + _cellWidth - 2, TAPE_HEIGHT + 1, 2, CLASSIFICATION_HEIGHT - 1);
				}
				
				// Draw a baseline
				g.fillRect(x, TAPE_HEIGHT + CLASSIFICATION_HEIGHT - 2, _cellWidth, 2);
			}	

			// Highlight highlighted sections, if appropriate
			if (_displayClassification &&
				((_inDrag && dragStart <= cell && cell <= dragStop) ||
				 (!_inDrag && _selectStart <= pos && pos <= _selectEnd))) {
				// During a drag the range is compared in tape cells. Afterwards the stored
				// selection is compared in string positions, hence cell versus pos.
				g.setColor(_selectColor);
				g.fillRect(x, TAPE_HEIGHT + 1, _cellWidth, CLASSIFICATION_HEIGHT - 2);
			}
			

			x += _cellWidth;
			cell++;
			g.setColor(Color.black);
		}

		// Compute offset from tape to draw arrow in head image
		int headStart = (_head - _start) * _cellWidth + (_cellWidth - _headImage.getIconWidth()) / 2;
		// Centres the head image under the head's cell, measured from the first visible cell.
		_headImage.paintIcon(this, g, headStart, 27);

		// Focus is taken on every repaint so that typing keeps reaching the tape.
		if (_input) {
			requestFocus();
		}
	}

	// Set the list of classes for each string position.
	// Classes will be one of the following: u, v, w, space, null
	public void setClassificationList( char[] list ) {
		// Null clears the classification. setSymbolAt and clear pass null.
		_classification = list;
		repaint();
	}

	/**
	 * Takes NO_SELECTION, LOOP_SELECTION or PUMP_SELECTION. This does not repaint.
	 */
	public void setSelectionType( int type ) {
		_selectionType = type;
	}

   /**
	 * Gets the number of symbols stored on the tape
	 *  @return number of symbols on tape
	 */
	public int getNumberOfSymbolsOnTape()
	{
		return _maxLocation - _minLocation + 1;
	}
	
	/**
	 * Gets the length of u when marking a string of the 
	 * form uv^nw.
	 */
	public int getULength() {
		return _uLength;
	}
	
	/**
	 * Sets the length of u when marking a string of the 
	 * form uv^nw.
	 */
	public void setULength( int ulen ) {
		_uLength = ulen;
		// Listeners are told, but no repaint is done here.
		for (int i = 0; i < _listeners.length; i++) {
			_listeners[i].classificationModified();
		}
	}

	/**
	 * Gets the length of v when marking a string of the 
	 * form uv^nw.
	 */
	public int getVLength() {
		// A negative _vLength means v runs to the end. Either way v is clamped to what follows u.
		// With 10 symbols and u of 3, v is 7 for -1 and also 7 for 9.
		int maxLen = getNumberOfSymbolsOnTape() - getULength();
		if (_vLength < 0) {
			return maxLen;
		} else {
			return Math.min(_vLength, maxLen);
		}
	}

	/**
	 * Sets the length of v when marking a string of the 
	 * form uv^nw.
	 */
	public void setVLength( int vlen ) {
		_vLength = vlen;
		for (int i = 0; i < _listeners.length; i++) {
			_listeners[i].classificationModified();
		}
	}

	/**
	  * Returns an int indicating the index of the start of the selected
	  * portion of the tape string. If no portion of the tape string is selected,
	  * the start index will be zero.
	  */
	  public int getSelectStart() {
		 return _selectStart;
	  }

	/**
	  * Returns an int indicating the index of the end of the selected
	  * portion of the tape string. If no portion of the tape string is selected,
	  * the returned value will be negative.
	  */
	  public int getSelectEnd() {
		 return _selectEnd;
	  }
	
   /**
	 * Gets the symbol on the given location of the tape
	 *  @return symbol at given position, or null if no such position
	 */
	public Character getSymbolAt(int location)
	{
		// Returns null outside the string, and also for a blank gap cell inside it.
		if ((location < _minLocation) || (location > _maxLocation)) {
			return null;
		} else {
			return (Character) _tapeSymbols.elementAt(location - _minLocation);
		}
	}
	
   /**
	 * Gets the symbols that are printed on the tape
	 *  @return array of symbols printed on tape
	 */
	public char[] getSymbolsOnTape()
	{
		char[] ret = new char[getNumberOfSymbolsOnTape()];
		for (int i = _minLocation; i <= _maxLocation; i++) {
			ret[i - _minLocation] = getSymbolAt(i).charValue();
		}
		return ret;
	}
	
   /**
	 * Gets the symbol under the tape head
	 *  @return symbol at head position
	 */
	public Character getSymbolAtHead()
	{
		return getSymbolAt(getHeadPosition());
	}
	
   /**
	 * Sets the symbol on the given location of the tape
	 *  @param symbol Symbol to put on tape
	 *  @param location which position of the tape on which to put symbol
	 */
	public void setSymbolAt(char symbol, int location)  
	{
		setSymbolAt(new Character(symbol), location);
	}
	
   /**
	 * Sets the symbol on the given location of the tape
	 *  @param symbol Symbol to put on tape
	 *  @param location which position of the tape on which to put symbol
	 */
	public void setSymbolAt(Character symbol, int location)  
	{
		// Any write can shift string positions, so the old classification is dropped.
		setClassificationList(null);

		// This tests the vector rather than the bounds, so the first write sets both ends to
		// location.
		if (_tapeSymbols.size() == 0) {
			// Tape is empty. That makes this a special case
			_minLocation = location;
			_maxLocation = location;
			_tapeSymbols.addElement(symbol);
		} else if (location < _minLocation) {
			// Blank cells fill the gap between the symbol and the string.
			while (location < _minLocation - 1) {
				// Writing left of the string fills the gap with null blanks. With the string on
				// cells 3-5, writing at 0 inserts blanks for 2 and 1, then the symbol, leaving
				// _minLocation at 0.
				_minLocation--;
				_tapeSymbols.insertElementAt(null, 0);
			}
			_minLocation = location;
			_tapeSymbols.insertElementAt(symbol, 0);
		} else if (location > _maxLocation) {
			while (location > _maxLocation + 1) {
				_maxLocation++;
				_tapeSymbols.addElement(null);
			}
			_maxLocation = location;
			_tapeSymbols.addElement(symbol);
		} else {
			// Inside the bounds the cell is overwritten, whether blank or not.
			_tapeSymbols.setElementAt(symbol, location - _minLocation);
		}

		// Notify stringModified listeners that the tape changed
		for (int i = 0; i < _listeners.length; i++) {
			_listeners[i].stringModified();
		}
	}
	
   /**
	 * Gets the position of the head on the tape
	 *  @return location of the tape head
	 */
	public int getHeadPosition()
	{
		return _head;
	}
	
   /**
	 * Sets the position of the head on the tape
	 *  @param position Position to move head to
	 */
	public void setHeadPosition(int position)
	{
		_head = position;

		repaint();
	}

   /**
	 * Sets the string currently printed on the tape (starting at a given top tape 
	 * position)
	 *  @param allowed set of allowable symbols here (may be null, if so can
	 *         type any symbol)
	 *  @param symbols String of symbols for tape to contain
	 *  @param head The starting head position on the tape
	 *  @param position Tape position of start of string on tape
	 */
	public void setTape(SymbolSet allowed, String symbols, int head, int position)
	{
		_allowedSymbols = allowed;

		_tapeSymbols.clear();
		// This marks the string empty. Because the vector is empty, the first setSymbolAt then
		// resets both ends. An empty symbols string leaves zero symbols.
		_maxLocation = _minLocation - 1;
		for (int i = 0; i < symbols.length(); ++i) {
			// Listeners hear stringModified once per symbol and once more after the loop.
			setSymbolAt(symbols.charAt(i), position + i);
		}
		setHeadPosition(head);

		// Notify stringModified listeners that the tape changed
		for (int i = 0; i < _listeners.length; i++) {
			_listeners[i].stringModified();
		}
		
		repaint();
	}

   /**
	 * Clears current tape and sets all symbols to blank
	 */
	public void clear()
	{
		_tapeSymbols.clear();
		_homeCell = 0;
		_start = _homeCell;
		_head = _homeCell;

		_minLocation = _homeCell ;
		_maxLocation = _homeCell - 1;
		setClassificationList(null);

		this.repaint();

		for (int i = 0; i < _listeners.length; i++) {
			_listeners[i].stringModified();
		}
	}

   /**
	 * Sets the set of allowable symbols for tape (Turing input alphabet).  
	 * If the tape is being used for input, only symbols in this set can be types
	 * at the keyboard. Note that this set can be null to indicated tape is unused
	 * for input and all symbols whatsoever should be allowed
	  *  @param allowed Set of symbols allowed to be input
	 */
	public void setAllowedSymbols(SymbolSet allowed)
	{
		_allowedSymbols = allowed;
	}

   /**
	 * Set whether the left edge of the tape is fixed or not
	 *  @param limited if true, means that leftmost cell is fixed and head 
	 *         cannot move off the left edge. If false(the default) the tape
	 *         is considered to be infinite in both directions
	 */
	public void setLeftLimited(boolean limited)
	{
		_leftLimited = limited;
		
		// Keep the head and the visible start within the leftmost cell
		if (_leftLimited && _leftmost > _head) _head = _leftmost;
		if (_leftLimited && _leftmost > _start) _start = _leftmost;

		repaint();
	}

   /**
	 * Set leftmost allowed tape location
	 *  @param leftmost lowest-numbered allowed tape position
	 *  Use only if tape is limited on left
	 */
	public void setLeftmost(int leftmost)
	{
		_leftmost = leftmost;
		// When the tape is not left-limited, only the bound is stored. Clamping waits for
		// setLeftLimited.
		if (_leftLimited) {

			// Keep the head and the visible start within the leftmost cell
			if (_leftmost > _head) 
				_head = _leftmost;
			if (_leftmost > _start) 
				_start = _leftmost;

			repaint();
		}
	}
	
   /**
	 * Moves the head to the home cell, if it is not already there,
	 * and plays the head-homed sound.
	 */
	public void moveHeadHome()
	{
		// The sound plays only when the head actually moves.
		if (_head != _homeCell) {
			_head = _homeCell;
			_headHomed.play();
			this.repaint();
		}
	}

   /**
	 * Moves the head to the right one cell and plays the head-moved sound.
	 */
	public void moveHeadRight()
	{
		// There is no bound check here. keyPressed calls this only while the head is at or left of
		// _maxLocation.
		_head++;
		_headMoved.play();
		this.repaint();
	}                                            

	// Returns the tape index corresponding to a screen x-coordinate,
	// even if that position would be off the screen.
	int getIndexFromX( int x ) {
		// Needs _cellWidth from ancestorAdded. Division truncates toward zero, so an x from
		// -_cellWidth + 1 to -1 still maps to _start.
		return (_start + (x / _cellWidth));
	}

	//-----------------------------------------------------------
	// MouseListener Methods
	//-----------------------------------------------------------

	public void mousePressed(MouseEvent e)
	{
		int x = e.getX(), y = e.getY();
		int pos = (_start + (x / _cellWidth));
		// A click in the tape band can put the head on any cell up to one past the last symbol, so
		// typing there appends.
		if ((this.isEnabled()) && (y >= 10) && (y <= 30) && 
				pos <= _maxLocation + 1) 
		{
			_head = pos;
			this.repaint();
		}

		// Code for dragging to select a string segment
		if (this.isEnabled()) {
			// A drag starts only in the classification band, and only when a selection mode is
			// set.
			if ((y >= TAPE_HEIGHT) && _displayClassification 
				&& (_selectionType != NO_SELECTION)) {
				_inDrag = true;
				_dragStart = getIndexFromX(x);
				_dragStop = _dragStart;

				if (_selectionType == LOOP_SELECTION) {
					// Notify all SelectListeners that the selection has started
					for (int i = 0; i < _selectListeners.length; i++) {
						_selectListeners[i].selectionStarted();
					}
				}
				
				this.repaint();
			}
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
		if (_inDrag) {
			int x = e.getX(), y = e.getY();
			_inDrag = false;
			_dragStop = getIndexFromX(x);
			System.out.println("Drag from: " + _dragStart + " to " + _dragStop);

			// Cells become string positions here. Cells before the string give negative values.
			int dragStart = Math.min(_dragStart, _dragStop) - _minLocation;
			int dragStop = Math.max(_dragStart, _dragStop) - _minLocation;
			int maxPos = getNumberOfSymbolsOnTape() - 1;

			switch (_selectionType) {
			case NO_SELECTION:
				break;

			case LOOP_SELECTION:
				// Both ends are clamped to the last position, so a drag wholly right of the string
				// selects just that position.
				_selectStart = Math.min(dragStart, maxPos);
				_selectEnd = Math.min(dragStop, maxPos);

				// Notify all SelectListeners that the selection has ended
				for (int i = 0; i < _selectListeners.length; i++) {
					_selectListeners[i].selectionEnded();
				}
				break;

			case PUMP_SELECTION:
				// Partition into u and v segments
				_uLength = dragStart; // Everything before the drag start belongs to u
				// With 5 symbols, dragging positions 1 to 7 gives u of 1 and v to the end.
				// Dragging 1 to 3 gives u of 1 and v of 3.
				if (dragStop > getNumberOfSymbolsOnTape()) {
					// When the v segment extends to the end of the tape, we
					// keep the v length sync'ed with the tape length,
					// so that as symbols are added to the end, v will be
					// extended to include them.
					_vLength = -1;
				} else {
					// When the end of v is located in the middle of the
					// tape string, it is explicitly set by a constant _vLength
					_vLength = dragStop - dragStart + 1;
				}

				// Tell any listeners that the current uv^nw classification has changed.
				for (int i = 0; i < _listeners.length; i++) {
					_listeners[i].classificationModified();
				}

				break;
			} // switch (_selectionType)
			this.repaint();
		} // if in drag
	}

	public void mouseEntered(MouseEvent e)
	{
		if (_input){
			requestFocus();
		}
	}

	public void mouseExited(MouseEvent e)
	{
		if (_input) {
			requestFocus();
		}
	}

	//-----------------------------------------------------------
	// MouseMotionListener Methods
	//-----------------------------------------------------------

	public void mouseDragged(MouseEvent e) {

		if (_inDrag) {
			int x = e.getX();
			_dragStop = getIndexFromX(x);
			this.repaint();
		}
	}

	public void mouseMoved(MouseEvent e){
		if (_input){
			requestFocus();
		}
	}

	//-----------------------------------------------------------
	// KeyListener Methods
	//-----------------------------------------------------------

	public void keyTyped(KeyEvent e)
	{
		if (!this.isEnabled()) {
			return;
		}

		if (_input){
			requestFocus();
		}

		char symbol = e.getKeyChar();
		// A null alphabet accepts every key. The symbol is written under the head and the head
		// steps right.
		if ((_allowedSymbols == null) || (_allowedSymbols.contains(symbol))) {
			setSymbolAt(symbol, _head);

			_head++;
			_symbolTyped.play();
			this.repaint();
		} else if (symbol == '@') {   
			this.getToolkit().beep();
		}
	}

	public void keyPressed(KeyEvent e)
	{
		if (!this.isEnabled()) {
			return;
		}

		int key = e.getKeyCode();
		if (key == KeyEvent.VK_RIGHT)
		{
			// The head goes right at most to _maxLocation + 1, one past the last symbol.
			if (_head <= _maxLocation) {
				moveHeadRight();
			}
		} else if (key == KeyEvent.VK_LEFT) {
			if ((! _leftLimited) || (_head > _leftmost)) {
				_head--;
				_headMoved.play();
				this.repaint();
			}
		} else if (key == KeyEvent.VK_HOME) {
			moveHeadHome();
		} else if (key == KeyEvent.VK_PAGE_DOWN) {
			// Pages by one less than the visible cell count. Landing beyond one past the end snaps
			// back to the last symbol.
			_head += (_cells - 1);
			if (_head > _maxLocation + 1) {
				_head = _maxLocation;
			}
			if (_leftLimited && (_head < _leftmost)) {
				_head = _leftmost;
			}
			this.repaint();
		} else if (key == KeyEvent.VK_PAGE_UP) {
			_head -= (_cells - 1);
			if (_leftLimited && (_head < _leftmost)) {
				_head = _leftmost;
			}
			this.repaint();
		} else if (key == KeyEvent.VK_BACK_SPACE) {
			// Deletes the symbol left of the head and shifts the rest left, so only _maxLocation
			// drops. With the string on 0-4 and the head at 3, cell 2 is removed and the head
			// moves to 2.
			if (_head > _minLocation) {
				_tapeSymbols.removeElementAt(_head - _minLocation - 1);
				_head--;
				_maxLocation--;
				for (int i = 0; i < _listeners.length; i++) {
					_listeners[i].stringModified();
				}
				this.repaint();
			}
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	//-----------------------------------------------------------
	// AncestorListener Methods
	//-----------------------------------------------------------

	public void ancestorAdded(AncestorEvent ev)
	{
		_width = this.getWidth() ;
		_lfm = getFontMetrics(_labelFont);
		_sfm = getFontMetrics(_symbolFont);
		// A cell is as wide as 'W' in the symbol font plus one pixel for the divider. With 'W' 13
		// pixels wide and a 300 pixel component, _cellWidth is 14 and _cells is 22.
		_cellWidth = _sfm.charWidth('W') + 1;
		_cells = (int) Math.round(Math.ceil((double)_width / (double)_cellWidth));
		_leftHead = new Polygon();
		_leftHead.addPoint(0, 39);
		_leftHead.addPoint(_cellWidth / 2, 39);
		_leftHead.addPoint(_cellWidth / 2, 27);

		_rightHead = new Polygon();
		_rightHead.addPoint(_cellWidth, 39);
		_rightHead.addPoint(_cellWidth / 2, 27);
		_rightHead.addPoint(_cellWidth / 2, 39);
	}

	public void ancestorMoved(AncestorEvent ev)
	{
	}

	public void ancestorRemoved(AncestorEvent ev)
	{
	}

	//-----------------------------------------------------------
	// ComponentListener Methods
	//-----------------------------------------------------------

	public void componentHidden(ComponentEvent event) {
	}

	public void componentMoved(ComponentEvent event) {
	}

	public void componentResized(ComponentEvent event) {
		this._width = this.getWidth();
		// Reuses the _cellWidth computed in ancestorAdded.
		_cells = (int) Math.round(Math.ceil((double)_width / (double)_cellWidth));
	}

	public void componentShown(ComponentEvent event) {
	}


	public Dimension getPreferredSize() {
		// The height grows by the classification band when it is shown. The width of 100 is only a
		// starting size.
		if (_displayClassification) {
			return new Dimension(100, TAPE_HEIGHT + CLASSIFICATION_HEIGHT);
		} else {
			return new Dimension(100, TAPE_HEIGHT);
		}
	}

	/**
	 * This neither repaints nor relays out the component.
	 */
	public void showClassification( boolean show ) {
		_displayClassification = show;
	}

	public void setSelectColor(Color c) {
		_selectColor = c;
		repaint();
	}

	/** 
	 * Interface for classes that want to be notified when the tape 
	 * is changed.
	 */
	public interface TapeListener {
		public void stringModified();
		public void classificationModified();
	}

	/**
	 * Interface for classes that want to be notified of when some 
	 * part of the tape string is selected by the user.
	 */
	public interface SelectListener {
		public void selectionStarted();
		public void selectionEnded();
	}


}
