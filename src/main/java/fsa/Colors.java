/*
 * Maps classification codes to line colors and widths under a global display mode kept in a static
 * field. The letters u, x, y or Y, z, w and v map to portion codes. Compare mode draws everything
 * black at width 1, repeat mode chooses by repeat count, and loop mode chooses by loop state. Any
 * other mode value falls through to per-portion colors. Two helpers decide whether a stored
 * portion or loop state may be replaced.
 */
package fsa;

import java.awt.Color;

public class Colors {
	public static final int U_PORTION = 0;
	public static final int X_PORTION = 1;
	public static final int Y_PORTION = 2;
	public static final int Z_PORTION = 3;
	public static final int W_PORTION = 4;
	public static final int V_PORTION = 5;
	public static final int UNKNOWN_PORTION = 6;
	public static final int UNTOUCHED_PORTION = 7;

    public static final int NOT_LOOP = 0;
    public static final int START_LOOP = 1;
    public static final int END_LOOP = 2;
    public static final int IN_LOOP = 3;
    public static final int START_END_LOOP = 4;
    public static final int UNTOUCHED_LOOP = 5;

	public static final int MODE_COMPARE = 0;
	public static final int MODE_PUMPING = 1;
	public static final int MODE_REPEAT = 2;
    public static final int MODE_LOOP = 3;

    /**
     * Shared by all callers, and 0, which is MODE_COMPARE, until setMode is called.
     */
    static int _mode;

    public static Color getClassificationColor( char c, int repeat, int loop ) {
        return getClassificationColor( getClassificationInt( c ), repeat, loop );
    }

	public static Color getClassificationColor( int i, int repeat, int loop ) {
		if (_mode == MODE_COMPARE)
			return new Color( 0, 0, 0);
		else if (_mode == MODE_REPEAT) {
			// For example, a repeat of 0 or below gives black, 1 gives blue, and 2 or more gives
			// red.
			if (repeat <= 0) {
				return new Color( 0, 0, 0);
			} else if (repeat ==  1) {
				return new Color( 0, 0, 255);
			} else {
				return new Color( 255, 0, 0);
			}
		} else if (_mode == MODE_LOOP) {
			// The portion i is ignored here, and START_END_LOOP and IN_LOOP share green.
			switch( loop )
			{
				case NOT_LOOP: return new Color( 0, 0, 0);
				case START_LOOP: return new Color( 255, 127, 0);
				case END_LOOP: return new Color( 0, 0, 255);
				case START_END_LOOP: return new Color( 0, 255, 0);
				case IN_LOOP: return new Color( 0, 255, 0);
				case UNTOUCHED_LOOP:
				default: return new Color( 0, 0, 0);
			}
		}
		
		// Reached for MODE_PUMPING or any unlisted mode, and unlisted codes give black.
		switch( i )
		{
			case U_PORTION: return new Color( 255, 127, 0);
			case X_PORTION: return new Color( 0, 0, 255);
			case Y_PORTION: return new Color( 255, 64, 64);
			case Z_PORTION: return new Color( 0, 160, 0);
			case W_PORTION: return new Color( 255, 0, 255);
			case V_PORTION: return new Color( 0, 127, 255);
			case UNKNOWN_PORTION: return new Color( 0, 0, 0);
			case UNTOUCHED_PORTION:
			default: return new Color( 0, 0, 0);
		}
	}

	/**
	  *	Same thing as getClassificationColor, but returns the width of the line
	  * based upon the mode.
	  */
	public static int getClassificationWidth( int i, int repeat, int loop ) {
		if (_mode == MODE_COMPARE)
			return 1;
		else if (_mode == MODE_REPEAT) {
			// Width grows with the repeat count: 1, then 2, then 3 for two or more repeats.
			if (repeat <= 0) {
				return 1;
			} else if (repeat ==  1) {
				return 2;
			} else {
				return 3;
			}
		} else if (_mode == MODE_LOOP) {
			// Every loop state gets width 2, even though loop colors differ.
			return 2;
		}

		switch( i )
		{
			case U_PORTION: return 2;
			case X_PORTION: return 2;
			case Y_PORTION: return 3;
			case Z_PORTION: return 2;
			case W_PORTION: return 2;
			case V_PORTION: return 2;
			case UNKNOWN_PORTION: return 1;
			case UNTOUCHED_PORTION:
			default: return 1;
		}
	}

	/**
	  *	Given a character, which is used by the grammar to see to
	  * classify them, this function returns the int corresponding
	  * to the proper portion.
	  */
	public static int getClassificationInt( char c ) {
		// Only lowercase letters match, except y, which accepts both cases; for example, 'X'
		// yields UNKNOWN_PORTION.
		switch( c )
		{
			case 'u': return U_PORTION;
			case 'x': return X_PORTION;
			case 'y':
			case 'Y': return Y_PORTION;
			case 'z': return Z_PORTION;
			case 'w': return W_PORTION;
			case 'v': return V_PORTION;
			default: return UNKNOWN_PORTION;
		}
	}

	/**
	  *	Determines whether a class can be overwritten.
	  */
	public static boolean canOverwrite( int i, int loop ) {
		// An untouched portion can always be replaced; otherwise only END_LOOP blocks it, so
		// canOverwrite(X_PORTION, END_LOOP) is false.
		if (i == UNTOUCHED_PORTION) {
			return true;
		} else if (loop == END_LOOP) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean canOverwriteLoop( int loop, int portion ) {
		// Returns false only when loop is none of UNTOUCHED_LOOP, START_END_LOOP or END_LOOP and
		// portion is neither UNTOUCHED_LOOP nor NOT_LOOP; for example, (START_LOOP, IN_LOOP) gives
		// false.
		if( loop == UNTOUCHED_LOOP || loop == START_END_LOOP || loop == END_LOOP )
			return true;
		else if( portion == UNTOUCHED_LOOP || portion == NOT_LOOP )
			return true;
		else
			return false;
	}

	/**
	 * Changes the mode for every later color and width lookup.
	 */
	static void setMode( int mode ) {
		_mode = mode;
	}

	static int getMode() {
		return _mode;
	}
}
