package privaren.analysis.checkstyle;

import java.util.ArrayList;
import java.util.List;

public class StyleFilter {

    private static final List<Module> ALWAYS_IGNORED_MODULES = List.of(
            Module.DesignForExtension,
            Module.HideUtilityClassConstructor,
            Module.MagicNumberCheck,
            Module.VisibilityModifierCheck,
            Module.AvoidStarImportCheck,
            Module.HiddenFieldCheck
            );

    private final ArrayList<Module> ignoredModules;

    /**
     * The caller's list is modified in place. The always-ignored modules are appended to that same
     * list.
     */
    public StyleFilter(ArrayList<Module> ignoredModules) {
        this.ignoredModules = ignoredModules;
        this.ignoredModules.addAll(ALWAYS_IGNORED_MODULES);

    }

    public ArrayList<Module> getIgnoredModules() {
        return ignoredModules;
    }
}
