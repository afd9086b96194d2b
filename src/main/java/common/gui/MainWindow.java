/*
 * Builds the abstract main Swing frame of the program. The frame holds a menu bar, a fixed toolbar
 * at the top with a submission selector and buttons that subclasses supply, a read-only monospaced
 * text area in the centre and a status bar at the bottom. Every menu item, button and the selector
 * send their action command to the single controller passed in, and that controller also supplies
 * the window and mouse listeners. The abstract hooks are called from the constructor, so they run
 * before any field initializer of the subclass. The controller reads and changes the public
 * component fields directly.
 */
package common.gui;

import common.configuration.Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("RedundantSuppression")
public abstract class MainWindow extends JFrame {

    /**
     * Receives every action event of the frame and supplies its window adapter and text-area mouse
     * listener, so it must be set before any component that registers it is built.
     */
    private final MainWindowController controller;

    public JScrollPane textPanel;
    public JTextArea jTextArea;
    public JToolBar jToolBarForTextPanel;
    public JLabel statusLabelLinks;
    public JMenuBar jMenuBar;
    public JComboBox<String> submissionList;

    /**
     * The controller is stored first because addItem, addButtonToComponent and the submission
     * selector register it while the constructor is still running.
     */
    public MainWindow(MainWindowController controller) {
        this.controller = controller;

        setIconImage(ImageResolver.getImageFromString("wichtel.png"));

        setLayout(new BorderLayout());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // JFrame hands a closing event to its listeners before it applies EXIT_ON_CLOSE, so the
        // controller's adapter gets to run its shutdown first.
        addWindowListener(controller.windowAdapter());

        addMenuBar();
        addToolBarForTextPanel();
        addScrollPaneWithTextArea();
        addStatusBar();
        setSizeAndLocation();
    }

    /**
     * The file menu gets the subclass items first and then "close", so the close item is always
     * last. The edit menu holds only subclass items. The "?" menu holds "info". The controller
     * switches on the "close" and "info" commands.
     */
    void addMenuBar() {
        jMenuBar = new JMenuBar();
        setJMenuBar(jMenuBar);

        JMenu file = new JMenu("Datei");
        jMenuBar.add(file);
        addFileItems(file);
        addItem("Schließen", "close", file);

        JMenu edit = new JMenu("Bearbeiten");
        jMenuBar.add(edit);
        addEditItems(edit);

        JMenu help = new JMenu("?");
        jMenuBar.add(help);
        addItem("Info", "info", help);
    }

    /**
     * These implementation has to call the ${@link #addItem(String name, String actionCommand, JMenu jMenu)}
     * method.
     * @param fileMenu - the menu into which the items are to be inserted.
     */
    protected abstract void addFileItems(JMenu fileMenu);
    /**
     * These implementation has to call the ${@link #addItem(String name, String actionCommand, JMenu jMenu)}
     * method.
     * @param editMenu - the menu into which the items are to be inserted.
     */
    protected abstract void addEditItems(JMenu editMenu);

    /**
     * The action command is the key that the controller's actionPerformed switches on. The item is
     * returned so a subclass can keep it, for example to enable or disable it later.
     */
    protected JMenuItem addItem(String name, String actionCommand, JMenu jMenu) {
        JMenuItem item = new JMenuItem(name);
        jMenu.add(item);
        item.setActionCommand(actionCommand);
        item.addActionListener(controller);
        return item;
    }

    /**
     * The selector is added before the subclass buttons, so in the left-aligned flow it is always
     * the leftmost element. The toolbar cannot be dragged off the frame.
     */
    void addToolBarForTextPanel() {
        jToolBarForTextPanel = new JToolBar();
        jToolBarForTextPanel.setFloatable(false);
        jToolBarForTextPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        addSubmissionSelectorToToolBar(jToolBarForTextPanel);
        addButtons(jToolBarForTextPanel);
        add(jToolBarForTextPanel, BorderLayout.PAGE_START);
    }

    protected abstract void addButtons(JToolBar jToolBar);

    /**
     * Index i gets the label "Abgabe i+1", so with three visible submissions the labels are
     * "Abgabe 1" to "Abgabe 3". The controller uses the same 1-based numbering when it derives a
     * submission's folder name.
     */
    private void addSubmissionSelectorToToolBar(JToolBar jToolBar) {
        String[] submissions = new String[Settings.NUMBER_OF_VISIBLE_SUBMISSIONS];
        for (int i = 0; i < Settings.NUMBER_OF_VISIBLE_SUBMISSIONS; i++) {
            submissions[i] = "Abgabe " + (i + 1);
        }
        submissionList = new JComboBox<>(submissions);
        submissionList.setActionCommand("selectSubmissionIndex");
        submissionList.addActionListener(controller);
        jToolBar.add(submissionList);
    }

    /**
     * The icon is sized from the preferred height of the text-only button. With a height of 25 the
     * icon becomes 15 high and 19 wide, because 15 × 1.3 = 19.5 is cut off by the int cast.
     */
    protected JButton addButtonToComponent(String name, String actionCommand, String image, JComponent jComponent) {
        JButton button = new JButton(name);
        int imageHeight = (int) (button.getPreferredSize().height * 0.6);
        int imageWidth = (int) (imageHeight * 1.3);
        ImageIcon icon = new ImageIcon(ImageResolver.getImageFromString(image).getScaledInstance(imageWidth, imageHeight, Image.SCALE_DEFAULT));
        button.setIcon(icon);
        button.setActionCommand(actionCommand);
        button.addActionListener(controller);
        jComponent.add(button);
        return button;
    }

    /**
     * The text is shown only, so the user cannot edit it. Clicks go to the subclass's mouse
     * listener, which can read the clicked position through the caret. The CENTER region takes
     * whatever space the toolbar and status bar leave.
     */
    private void addScrollPaneWithTextArea() {
        jTextArea = new JTextArea();
        jTextArea.setFont(new Font(Map.of(TextAttribute.FAMILY, "Monospaced")));
        jTextArea.setEditable(false);
        jTextArea.setBorder(new EmptyBorder(5, 5, 5, 5));
        jTextArea.addMouseListener(controller.textAreaMouseAdapter());

        textPanel = new JScrollPane(jTextArea);
        textPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        textPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        add(textPanel, BorderLayout.CENTER);
    }

    /**
     * The left label is public so that other code can replace its initial " Nicht registriert"
     * text. The right label is fixed.
     */
    private void addStatusBar() {
        final JPanel statusBar = new JPanel();
        statusBar.setLayout(new BorderLayout());
        statusBar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        JLabel statusLabelRechts = new JLabel("PrivaRen_2022.01.13 - Prof. Dr. Erika Muster  ");
        statusLabelRechts.setHorizontalAlignment(SwingConstants.RIGHT);
        statusBar.add(statusLabelRechts, BorderLayout.EAST);

        statusLabelLinks = new JLabel(" Nicht registriert");
        statusLabelLinks.setHorizontalAlignment(SwingConstants.LEFT);
        statusBar.add(statusLabelLinks, BorderLayout.WEST);

        add(statusBar, BorderLayout.SOUTH);
    }

    /**
     * The window is 1280×720 unless the screen is narrower than 1290 or lower than 770. In that
     * case it is 960×540, so a 1366×768 screen gets the smaller size because 768 − 50 = 718 < 720.
     * The size is set as both the preferred and the minimum size, pack applies it, and a null
     * argument centres the frame on the screen.
     */
    private void setSizeAndLocation() {
        // set size and location
        final int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        final int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        int width = 1280;
        int height = 720;
        if (screenWidth - 10 < width || screenHeight - 50 < height) {
            width = 960;
            height = 540;
        }

        setPreferredSize(new Dimension(width, height));
        setMinimumSize(new Dimension(width, height));
        pack();
        setLocationRelativeTo(null);
    }

}
