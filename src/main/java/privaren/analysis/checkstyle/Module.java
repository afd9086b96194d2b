package privaren.analysis.checkstyle;

public enum Module {
    DesignForExtension,
    HideUtilityClassConstructor,
    MagicNumberCheck,
    VisibilityModifierCheck,
    AvoidStarImportCheck,
    Javadoc,
    FinalParametersCheck,
    NewlineAtEndOfFileCheck,
    HiddenFieldCheck
}
