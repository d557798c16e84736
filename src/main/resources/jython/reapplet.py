# Run by fsa.RegexApplet with `applet` bound to the applet: builds the FSA
# Simulator in it, with the alphabet field above the machine's panel and the
# Mode and Loops menus.
from fsa import Colors, FSAPanel, SymbolChangeException
from fsa.machine import StateMachine
from java.awt import BorderLayout
from javax.swing import ButtonGroup, JCheckBoxMenuItem, JLabel, JMenu, \
     JMenuBar, JMenuItem, JOptionPane, JPanel, JRadioButtonMenuItem, JTextField

machine = StateMachine()
panel = FSAPanel(machine)
alphabet = machine.getAlphabet()

def alphabetEntered(event):
    typed = field.getText()
    try:
        for c in typed:
            if not alphabet.contains(c):
                alphabet.addSymbol(c)
        for symbol in alphabet.getSymbolArray():
            if symbol != StateMachine.EMPTY_SYMBOL and symbol not in typed:
                alphabet.removeSymbol(symbol)
    except SymbolChangeException, e:
        JOptionPane.showMessageDialog(applet, e.getMessage(), "Alphabet",
                                      JOptionPane.ERROR_MESSAGE)
    field.setText(alphabet.getSymbolString())

field = JTextField(20, actionPerformed=alphabetEntered)
top = JPanel()
top.add(JLabel("Alphabet"))
top.add(field)
applet.getContentPane().add(top, BorderLayout.NORTH)
applet.getContentPane().add(panel, BorderLayout.CENTER)

def radioMenu(menu, items, selected):
    group = ButtonGroup()
    for name, action in items:
        item = JRadioButtonMenuItem(name, name == selected, actionPerformed=action)
        group.add(item)
        menu.add(item)

modeMenu = JMenu("Mode")
radioMenu(modeMenu, [("Compare", lambda e: panel.setMode(Colors.MODE_COMPARE)),
                     ("Pumping", lambda e: panel.setMode(Colors.MODE_PUMPING)),
                     ("Repeat", lambda e: panel.setMode(Colors.MODE_REPEAT)),
                     ("Loop", lambda e: panel.setMode(Colors.MODE_LOOP))], "Compare")

loopsMenu = JMenu("Loops")
loopsMenu.add(JMenuItem(u"Loop Status\u2026",
                        actionPerformed=lambda e: panel.displayLoopStatus()))
loopsMenu.addSeparator()
radioMenu(loopsMenu, [("No Hints", lambda e: panel.setLoopHints(0)),
                      ("Number of Loops", lambda e: panel.setLoopHints(1)),
                      ("Show Loops", lambda e: panel.setLoopHints(2))], "Show Loops")
loopsMenu.addSeparator()
loopsMenu.add(JCheckBoxMenuItem("Mark Repeated Loops",
              actionPerformed=lambda e: panel.setCheckYRepeats(e.getSource().isSelected())))

menuBar = JMenuBar()
menuBar.add(modeMenu)
menuBar.add(loopsMenu)
applet.setJMenuBar(menuBar)
