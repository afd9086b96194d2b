package common.gui;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows the progress of a long task over its window. The dialog is shown at once without
 * blocking the caller, who starts the worker thread right after creating it. The worker reports
 * through {@link #setProgress(int, String)} from any thread; 100 closes the dialog.
 */
public class ProgressDialog extends JDialog {

    private final JProgressBar progressBar;
    private final JLabel noteLabel;
    private volatile boolean canceled;
    private volatile boolean closed;

    /**
     * @param prototypeNote a note as wide as the widest one to come, e.g. "100 von 100"
     */
    public ProgressDialog(JFrame owner, String title, String label, String prototypeNote) {
        super(owner, title, true);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        noteLabel = new JLabel(prototypeNote);
        JButton cancelButton = new JButton("Abbrechen");
        cancelButton.addActionListener(e -> cancel());

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(label), BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout(5, 5));
        south.add(noteLabel, BorderLayout.CENTER);
        south.add(cancelButton, BorderLayout.EAST);
        panel.add(south, BorderLayout.SOUTH);
        add(panel);
        // The prototype note sets the width, then the label starts empty.
        pack();
        noteLabel.setText("");
        setLocationRelativeTo(owner);
        // Shown later on the event thread, so the modal dialog does not block the caller.
        SwingUtilities.invokeLater(() -> {
            if (!closed) {
                setVisible(true);
            }
        });
    }

    /**
     * Updates bar and note; 100 closes the dialog. A closed dialog ignores further progress.
     *
     * @throws InterruptedException once the dialog has been canceled
     */
    public void setProgress(int percent, String note) throws InterruptedException {
        if (canceled) {
            throw new InterruptedException("progressDialog canceled");
        }
        if (percent >= 100) {
            close();
            return;
        }
        SwingUtilities.invokeLater(() -> {
            progressBar.setValue(percent);
            noteLabel.setText(note);
        });
    }

    /**
     * Closes the dialog; the next {@link #setProgress(int, String)} throws.
     */
    public void cancel() {
        canceled = true;
        close();
    }

    private void close() {
        closed = true;
        SwingUtilities.invokeLater(this::dispose);
    }
}
