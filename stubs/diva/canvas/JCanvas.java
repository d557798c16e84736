// Stand-in for the Diva canvas and graph library, which no package registry
// serves: only the classes and members that the fsa code calls.
package diva.canvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * The Swing component that shows a canvas pane and hands it the mouse
 * events while the canvas is enabled.
 */
public class JCanvas extends JComponent {
	private CanvasPane _pane;

	public JCanvas(CanvasPane pane) {
		_pane = pane;
		pane.setCanvas(this);
		MouseInputAdapter listener = new MouseInputAdapter() {
			public void mousePressed(MouseEvent e) {
				dispatch(e);
			}

			public void mouseDragged(MouseEvent e) {
				dispatch(e);
			}

			public void mouseReleased(MouseEvent e) {
				dispatch(e);
			}

			public void mouseMoved(MouseEvent e) {
				dispatch(e);
			}
		};
		addMouseListener(listener);
		addMouseMotionListener(listener);
	}

	private void dispatch(MouseEvent e) {
		if (isEnabled()) {
			_pane.dispatchEvent(e);
		}
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, getWidth(), getHeight());
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		_pane.paint(g2d);
	}
}
