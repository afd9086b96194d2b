package privaren.analysis.checkstyle;

import com.puppycrawl.tools.checkstyle.AbstractAutomaticBean;
import com.puppycrawl.tools.checkstyle.Checker;
import com.puppycrawl.tools.checkstyle.ConfigurationLoader;
import com.puppycrawl.tools.checkstyle.PropertiesExpander;
import com.puppycrawl.tools.checkstyle.XMLLogger;
import com.puppycrawl.tools.checkstyle.api.CheckstyleException;
import com.puppycrawl.tools.checkstyle.api.Configuration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs Checkstyle for command line arguments of the form
 * {@code -c <config> -f XML -o <result file> <java files>} through its API, since Checkstyle's own
 * main method ends the JVM whenever it finds a violation.
 */
public final class CheckStyleMain {

    public static void checkStyles(String[] args) throws IOException {
        String configFile = null;
        String outputFile = null;
        List<File> files = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-c" -> configFile = args[++i];
                case "-o" -> outputFile = args[++i];
                // XML is the only format the result parser reads.
                case "-f" -> i++;
                default -> files.add(new File(args[i]));
            }
        }
        Checker checker = new Checker();
        try {
            Configuration configuration = ConfigurationLoader.loadConfiguration(configFile,
                    new PropertiesExpander(System.getProperties()), ConfigurationLoader.IgnoredModulesOptions.OMIT);
            checker.setModuleClassLoader(Checker.class.getClassLoader());
            checker.configure(configuration);
            checker.addListener(new XMLLogger(Files.newOutputStream(Paths.get(outputFile)),
                    AbstractAutomaticBean.OutputStreamOptions.CLOSE));
            checker.process(files);
        } catch (CheckstyleException e) {
            throw new IOException("Checkstyle konnte nicht ausgeführt werden.", e);
        } finally {
            checker.destroy();
        }
    }
}
