package common.fileaccess;

import common.main.CommonWichtel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers for folders, zip files, serialized objects and classpath resources.
 */
public class PathTools {

    /**
     * Removes a folder with all it holds; nothing happens when it is absent.
     */
    public static void deleteDirectoryIfExists(Path directory) throws IOException {
        if (!Files.exists(directory)) {
            return;
        }
        // Deepest paths first, so every folder is empty when it is deleted.
        try (Stream<Path> paths = Files.walk(directory)) {
            for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(path);
            }
        }
    }

    /**
     * Copies the whole tree below source into target, creating the target.
     */
    public static void copyDirectory(Path source, Path target, boolean replaceExisting) throws IOException {
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : paths.toList()) {
                Path destination = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(destination);
                } else if (replaceExisting) {
                    Files.copy(path, destination, StandardCopyOption.REPLACE_EXISTING);
                } else {
                    Files.copy(path, destination);
                }
            }
        }
    }

    public static Set<Path> getAllJavaFilesRecursivelyFromPath(Path directory) throws IOException {
        try (Stream<Path> paths = Files.walk(directory)) {
            return paths.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().endsWith(".java"))
                    .collect(Collectors.toCollection(HashSet::new));
        }
    }

    /**
     * The names are sorted, so the hash built from them does not depend on the file system's order.
     */
    public static String[] getAllJavaFileNamesInPath(Path directory) throws IOException {
        return getAllJavaFilesRecursivelyFromPath(directory).stream()
                .map(path -> path.getFileName().toString())
                .sorted()
                .toArray(String[]::new);
    }

    /**
     * @return the first file with that name below the folder, or null
     */
    public static Path findFileInDirectoryRecursively(Path directory, String fileName) throws IOException {
        if (!Files.isDirectory(directory)) {
            return null;
        }
        try (Stream<Path> paths = Files.walk(directory)) {
            return paths.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().equals(fileName))
                    .sorted()
                    .findFirst()
                    .orElse(null);
        }
    }

    /**
     * @return true for an existing folder with exactly that name
     */
    public static boolean isValidDirectory(Path directory, String name) {
        return Files.isDirectory(directory) && directory.getFileName() != null
                && directory.getFileName().toString().equals(name);
    }

    /**
     * @return true for an existing regular file with that extension
     */
    public static boolean isValidFile(Path file, String extension) {
        return Files.isRegularFile(file) && file.getFileName().toString().endsWith("." + extension);
    }

    public static void writeObjectToDisc(Object object, Path file) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
            out.writeObject(object);
        }
    }

    public static Object readObjectFromDisc(Path file) throws IOException, ClassNotFoundException {
        try (InputStream in = Files.newInputStream(file)) {
            return readObjectFromDisc(in);
        }
    }

    public static Object readObjectFromDisc(InputStream in) throws IOException, ClassNotFoundException {
        return new ObjectInputStream(in).readObject();
    }

    /**
     * The entries start with the folder's own name, e.g. "src/pkg/Main.java".
     */
    public static void zipDirectory(Path directory, Path zipFile) throws IOException {
        Path base = directory.toAbsolutePath().getParent();
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(zipFile));
             Stream<Path> paths = Files.walk(directory.toAbsolutePath())) {
            for (Path path : paths.sorted().toList()) {
                String name = base.relativize(path).toString().replace('\\', '/');
                if (Files.isDirectory(path)) {
                    zip.putNextEntry(new ZipEntry(name + "/"));
                } else {
                    zip.putNextEntry(new ZipEntry(name));
                    Files.copy(path, zip);
                }
                zip.closeEntry();
            }
        }
    }

    /**
     * Recreates the folders and files of the zip below the target folder, also the folders that the
     * zip does not list itself.
     */
    public static void unzipFile(Path zipFile, Path targetDirectory) throws IOException {
        Path target = targetDirectory.toAbsolutePath();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile), StandardCharsets.UTF_8)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                Path destination = target.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(destination);
                } else {
                    Files.createDirectories(destination.getParent());
                    try (OutputStream out = Files.newOutputStream(destination)) {
                        zip.transferTo(out);
                    }
                }
            }
        }
    }

    /**
     * @return the UTF-8 text of the resource fileName in the package packge (e.g. "a.b")
     */
    public static String readTextFileFromPackage(String packge, String fileName) throws IOException {
        try (InputStream in = CommonWichtel.class.getResourceAsStream(resourceName(packge, fileName))) {
            if (in == null) {
                throw new IOException("Resource not found: " + resourceName(packge, fileName));
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * @return a readable path to the resource fileName in the package packge, inside the running
     * jar or in the classes folder
     */
    public static Path getPathInsideOrOutsideJar(String packge, String fileName) throws IOException {
        URL url = CommonWichtel.class.getResource(resourceName(packge, fileName));
        if (url == null) {
            throw new IOException("Resource not found: " + resourceName(packge, fileName));
        }
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignore) {
                    // opened by an earlier call
                }
            }
            return Paths.get(uri);
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static String resourceName(String packge, String fileName) {
        return "/" + Objects.requireNonNull(packge).replace('.', '/') + "/" + fileName;
    }
}
