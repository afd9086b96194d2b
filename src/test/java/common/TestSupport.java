package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for the tests: a fresh home folder, project files, answering the programs' dialogs from
 * the test thread and catching System.exit.
 */
public final class TestSupport {

    /**
     * Thrown instead of ending the JVM. An Error, so that the program's catch blocks for exceptions
     * let it through as they would let the ending JVM.
     */
    public static final class ExitCalled extends Error {
        public final int status;

        ExitCalled(int status) {
            super("exit " + status);
            this.status = status;
        }
    }

    static {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Only System.exit is caught (JFrame asks too), and not when the test runner
                // itself, the first caller outside java.lang, ends its JVM.
                boolean exit = false;
                for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                    String caller = element.getClassName();
                    exit |= caller.equals("java.lang.Runtime") && element.getMethodName().equals("exit");
                    if (exit && !caller.startsWith("java.lang.")) {
                        if (caller.startsWith("org.apache.maven.surefire")) {
                            return;
                        }
                        break;
                    }
                }
                if (!exit) {
                    return;
                }
                throw new ExitCalled(status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
    }

    private TestSupport() {
    }

    /**
     * Makes tmp/home/user the home folder (two levels deep, as the programs expect).
     */
    public static Path newHome(Path tmp) throws IOException {
        Path home = Files.createDirectories(tmp.resolve("home").resolve("user"));
        System.setProperty("user.home", home.toString());
        return home;
    }

    public static Path write(Path file, String content) throws IOException {
        Files.createDirectories(file.getParent());
        return Files.writeString(file, content);
    }

    /**
     * Runs a call that ends with System.exit and returns its status, or -1 without exit.
     */
    public static int exitStatusOf(Runnable call) {
        try {
            call.run();
        } catch (ExitCalled exit) {
            return exit.status;
        }
        return -1;
    }

    /**
     * Starts a call that opens modal dialogs on another thread, so the test can answer them.
     */
    public static CompletableFuture<Void> startAsync(Call call) {
        return CompletableFuture.runAsync(() -> {
            try {
                call.run();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A call that may throw. */
    public interface Call {
        void run() throws Exception;
    }

    /**
     * Waits for a showing dialog with that title and answers its option pane with the value
     * (an Integer option such as JOptionPane.OK_OPTION, or the text of an input dialog).
     */
    public static void answer(String title, Object value) throws Exception {
        JOptionPane pane = find(waitForDialog(title), JOptionPane.class, any -> true);
        SwingUtilities.invokeAndWait(() -> {
            if (value instanceof Integer) {
                pane.setValue(value);
            } else {
                pane.setInputValue(value);
                pane.setValue(JOptionPane.OK_OPTION);
            }
        });
    }

    /**
     * Waits for a showing file chooser and approves the given file, or cancels for null.
     *
     * @return the folder the chooser showed
     */
    public static File choose(File file) throws Exception {
        JFileChooser chooser = find(waitFor(dialog -> find(dialog, JFileChooser.class, any -> true) != null), JFileChooser.class, any -> true);
        File shown = chooser.getCurrentDirectory();
        SwingUtilities.invokeAndWait(() -> {
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        return shown;
    }

    /**
     * Waits until the dialog has the focus: an option pane clears its value when its dialog's
     * shown event arrives, which comes after the dialog is showing but before it gets the focus.
     */
    private static JDialog waitForDialog(String title) throws InterruptedException {
        return waitFor(dialog -> title.equals(dialog.getTitle()) && dialog.isFocused());
    }

    private static JDialog waitFor(Predicate<JDialog> matches) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog dialog && dialog.isShowing() && matches.test(dialog)) {
                    return dialog;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Kein Dialog erschienen");
    }

    /**
     * @return the first component of that type below the container that matches, or null
     */
    public static <T> T find(Container container, Class<T> type, Predicate<T> matches) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && matches.test(type.cast(component))) {
                return type.cast(component);
            }
            if (component instanceof Container child) {
                T found = find(child, type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
