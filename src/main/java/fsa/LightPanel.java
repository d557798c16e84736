package fsa;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class manages the container for all of the lights, and turns them on
 * and off as desired.
 */
public class LightPanel extends JPanel {
    
    // Sounds triggered when a string is accepted and rejected
    private AudioClip _acceptSound = null;
    private AudioClip _rejectSound = null;
    
    // Accepting, rejecting and processing lights
    private JLabel _acceptLabel;
    private JLabel _rejectLabel;
    private JLabel _runningLabel;

    /**
     * Construct a panel that shows all three lights, initially off.
     */
    public LightPanel() {

	// The play methods check each clip for null and fall back to a beep.
	_acceptSound = Applet.newAudioClip(getClass().getResource("/sounds/woohoo.wav"));
	_rejectSound = Applet.newAudioClip(getClass().getResource("/sounds/doh.wav"));

	// Stack the three lights on top of each other
	Container box = Box.createVerticalBox();
	
	_acceptLabel = new JLabel("Accepted");
	_acceptLabel.setIcon(new ImageIcon(getClass().getResource("/images/green-on.gif")));
	_acceptLabel.setDisabledIcon(new ImageIcon(getClass().getResource("/images/green-off.gif")));
	// The disabled icon is the "off" image, so disabling a label turns its light off and enabling
	// turns it on.
	_acceptLabel.setEnabled(false);
	box.add(_acceptLabel);

	_rejectLabel = new JLabel("Rejected");
	_rejectLabel.setIcon(new ImageIcon(getClass().getResource("/images/red-on.gif")));
	_rejectLabel.setDisabledIcon(new ImageIcon(getClass().getResource("/images/red-off.gif")));
	_rejectLabel.setEnabled(false);
	box.add(_rejectLabel);

	_runningLabel = new JLabel("Processing");
	_runningLabel.setIcon(new ImageIcon(getClass().getResource("/images/yellow-on.gif")));
	_runningLabel.setDisabledIcon(new ImageIcon(getClass().getResource("/images/yellow-off.gif")));
	_runningLabel.setEnabled(false);
	box.add(_runningLabel);
	
	add(box);

    }

    /**
     * Turn on the "String accepted" light and turn off the others.
     */
    public void acceptedLightOn() {
	// The other lights go off before the sound plays, and this light comes on after, so only one
	// light is ever lit.
	_rejectLabel.setEnabled(false);
	_runningLabel.setEnabled(false);

	// If we have an accept sound set, play it.  Otherwise, beep.
	if (_acceptSound != null) {
	    _acceptSound.play();
	} else {
	    getToolkit().beep();
	}

	_acceptLabel.setEnabled(true);
    }

    /**
     * Turn on the "String rejected" light and turn off the others.
     */
    public void rejectedLightOn() {
	_acceptLabel.setEnabled(false);
	_runningLabel.setEnabled(false);

	// If we have a reject sound set, play it.  Otherwise, beep.
	if (_rejectSound != null) {
	    _rejectSound.play();
	} else {
	    getToolkit().beep();
	}

	_rejectLabel.setEnabled(true);
    }

    /**
     * Turn on the "Processing string" light and turn off the others.
     */
    public void runningLightOn() {
	// The processing light has no sound and no beep.
	_acceptLabel.setEnabled(false);
	_rejectLabel.setEnabled(false);

	_runningLabel.setEnabled(true);
    }

    /**
     * Turn off every light.
     */
    public void allLightsOff() {
	_rejectLabel.setEnabled(false);
	_runningLabel.setEnabled(false);
	_acceptLabel.setEnabled(false);
    }

}
