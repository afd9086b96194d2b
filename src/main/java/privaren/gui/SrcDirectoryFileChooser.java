package privaren.gui;

import java.io.File;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

/**
 * The FileChooser for the Wichtel. It only accepts directories and approves a selection
 * only if it is the wanted directory or directly contains it.
 */
public class SrcDirectoryFileChooser extends JFileChooser {

    private final JFrame parent;
    private final String title;
    private final String description;
    private File selectedFile;
    private final String directoryName;

    /**
     * Opens in selectedPath and only lets the user approve a directory named directoryName, or one
     * that directly contains such a directory.
     */
    public SrcDirectoryFileChooser(JFrame parent, Path selectedPath, String directoryName) {
        this.parent = parent;
        this.title =  "Bitte wählen Sie den \"" + directoryName + "\"-Ordner ihres Projekts aus";
        this.description = "\"" + directoryName + "\"-Ordner";
        this.directoryName = directoryName;
        this.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        FileFilter fileFilter = new FileFilter() {

            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }

            @Override
            public String getDescription() {
                return description;
            }
        };

        this.addChoosableFileFilter(fileFilter);
        // Index 0 is the accept-all filter the chooser starts with, so after this only the
        // directory filter is offered.
        this.removeChoosableFileFilter(getChoosableFileFilters()[0]);
        this.selectedFile = selectedPath.toFile();
        setDialogTitle(title);
    }

    @Override
    public void approveSelection() {
        if (getSelectedFile().getName().equals(directoryName)) {
            super.approveSelection();
        } else if (containsSrcDirectory(getSelectedFile())) {
            super.approveSelection();
        } else {
            // If neither case matches, the dialog stays open and moves into the chosen directory
            // so the user can keep searching.
            setCurrentDirectory(getSelectedFile());
        }
    }

    /**
     * Searches the given directory for a subdirectory with the wanted name and selects it,
     * if this directory exists.
     *
     * @param dir the directory to be searched
     * @return true if the subdirectory was found and selected, otherwise false
     */
    private boolean containsSrcDirectory(File dir) {

        File[] dirs;
        try {
            dirs = dir.listFiles();
            // listFiles returns null when dir cannot be listed; this turns that into an exception,
            // which is reported as "not found".
            Objects.requireNonNull(dirs);
        } catch (Exception e) {
            // catch Null-pointer error
            return false;
        }
        for (File s : dirs) {
            if (s.isDirectory()) {
                if (s.getName().equals(directoryName)) {
                    setCurrentDirectory(s);
                    // Replaces the selection with the found subdirectory, so approval returns that
                    // directory and not its parent.
                    setSelectedFile(s);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the user to select a directory.
     */
    public Path getFileOrDirectory() {
        // The field keeps the last approved directory, so each new dialog opens where the previous
        // one ended.
        this.setCurrentDirectory(selectedFile);
        int returnValue = showOpenDialog(parent);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            selectedFile = getSelectedFile();
            return selectedFile.toPath();
        }
        // Null when the dialog is cancelled or closed.
        return null;
    }
}
