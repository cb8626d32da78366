/*
 * Maps each figure id such as "5.13" to a constructor of its BaseCalculator and lets the form
 * screen drive the chosen calculator. The static table is filled once when the class loads, and
 * figuresOf reads its keys for the chapter grids. An instance holds one FigForm and, after
 * loadFigure, one current calculator. The other instance methods delegate to that calculator, so
 * loadFigure must run with a known id before getInputEntries, getDisplayFigId, validate or
 * getResults. validate and countErrors also read or set errors on the form's EditText fields.
 */
package app.elbow;

import android.widget.EditText;

import com.calrevan.FigForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Connects FigForm to the calculator of one figure. loadFigure picks the calculator by its figure
 * number ("c.f"), and the other methods pass the form's fields to it.
 */
public class FigCalculator {

    /**
     * The form handed to the calculator constructor that loadFigure applies; it stays the same for
     * the life of this object.
     */
    FigForm figForm;
    /**
     * Replaced on each loadFigure call. It is null until the first call, or after a call with an
     * id that is not in FIGURES. While it is null, the delegating methods throw
     * NullPointerException.
     */
    BaseCalculator calculator;

    public FigCalculator(FigForm figForm) {
        this.figForm = figForm;
    }

    /**
     * Every figure ("c.f", e.g. "5.13") and its calculator, in figure order.
     */
    private static final Map<String, Function<FigForm, BaseCalculator>> FIGURES = new LinkedHashMap<>();
    static {
        // The order of these puts is the only order kept, because a LinkedHashMap iterates in
        // insertion order: "0.10" follows "0.9" here, although as text it would sort before "0.2".
        // Each value is a constructor reference taking the FigForm, so no calculator is built
        // until loadFigure applies it. Ids not put here, such as "1.3", make loadFigure give null.
        FIGURES.put("0.1", RightTriangleDiagonal::new);
        FIGURES.put("0.2", RightTriangleSide::new);
        FIGURES.put("0.3", RightTriangleLegCalc::new);
        FIGURES.put("0.4", Triangle345FromA::new);
        FIGURES.put("0.5", Triangle345FromB::new);
        FIGURES.put("0.6", Triangle345FromC::new);
        FIGURES.put("0.7", TriangleAngleCalc::new);
        FIGURES.put("0.8", TriangleSolverBcd::new);
        FIGURES.put("0.9", TriangleSolverAcd::new);
        FIGURES.put("0.10", RightTriangleSolver::new);
        FIGURES.put("0.11", OffsetCalc::new);
        FIGURES.put("0.12", TriangleSolverSideBAngleX::new);
        FIGURES.put("0.13", TriangleSolverSideBAngleY::new);
        FIGURES.put("0.14", TriangleSolverSideCAngleX::new);
        FIGURES.put("0.15", TriangleSolverSideCAngleY::new);
        FIGURES.put("0.16", PipeCircleFromDiameter::new);
        FIGURES.put("0.17", PipeCircleFromRadius::new);
        FIGURES.put("0.18", PipeCircleFromCircumference::new);
        FIGURES.put("0.19", PipeArcLength::new);
        FIGURES.put("0.20", ArcRadiusCalc::new);
        FIGURES.put("0.21", ArcLengthCalc::new);
        FIGURES.put("1.1", AngleLegBendCalculator::new);
        FIGURES.put("1.2", AngleLegOffsetCalculator::new);
        FIGURES.put("1.4", AngleLegCalculator::new);
        FIGURES.put("1.5", AngleCuttingCalculator::new);
        FIGURES.put("1.6", AngleCuttingAltCalculator::new);
        FIGURES.put("1.7", AngleRadiusCalculator::new);
        FIGURES.put("1.8", AngleCutCalc::new);
        FIGURES.put("1.9", AngleBendCalc::new);
        FIGURES.put("1.10", AngleMiterCalculator::new);
        FIGURES.put("2.1", PlateSegmentCalc::new);
        FIGURES.put("2.2", PlateSegment4Calc::new);
        FIGURES.put("2.3", PlateStepCalc::new);
        FIGURES.put("2.4", PipeSegmentCalc::new);
        FIGURES.put("2.5", CircleDivisionLayout::new);
        FIGURES.put("3.1", StepRowLayout::new);
        FIGURES.put("3.2", RadialHoleLayout::new);
        FIGURES.put("3.3", EllipticalHoleLayout::new);
        FIGURES.put("3.4", EllipticalGridLayout::new);
        FIGURES.put("3.5", BoltCircleLayout::new);
        FIGURES.put("4.1", PreShapeCalc::new);
        FIGURES.put("4.2", AngleOffsetCalc::new);
        FIGURES.put("4.3", RadiusBendCalc::new);
        FIGURES.put("4.4", TripleOffsetCalc::new);
        FIGURES.put("4.5", PipeBendCalculator::new);
        FIGURES.put("4.6", OffsetBendCalculator::new);
        FIGURES.put("4.7", UBoltCalculator::new);
        FIGURES.put("5.1", MitreBendCalculator::new);
        FIGURES.put("5.2", MitreBendSpec::new);
        FIGURES.put("5.3", RootGapMitreBend::new);
        FIGURES.put("5.4", MitreBendAlt::new);
        FIGURES.put("5.5", OffsetTransitionBend::new);
        FIGURES.put("5.6", RadiusMiterCalc::new);
        FIGURES.put("5.7", OffsetMiterCalc::new);
        FIGURES.put("5.8", RadiusZMiterCalc::new);
        FIGURES.put("5.9", HolePatternCalc::new);
        FIGURES.put("5.10", MiterElbow22Point5::new);
        FIGURES.put("5.11", MiterElbow15::new);
        FIGURES.put("5.12", MiterElbow11Point25::new);
        FIGURES.put("5.13", Bend45Dimensions::new);
        FIGURES.put("5.14", Bend22Dimensions::new);
        FIGURES.put("5.15", Bend15Dimensions::new);
        FIGURES.put("5.16", MiterBend::new);
        FIGURES.put("5.17", AngledTurn::new);
        FIGURES.put("5.18", TeeBend::new);
        FIGURES.put("6.1", ReducerCutCalc::new);
        FIGURES.put("6.2", ReducerLayoutCalc::new);
        FIGURES.put("6.3", ReducerLayout::new);
        FIGURES.put("6.4", PipeReducer::new);
        FIGURES.put("7.1", BranchTee::new);
        FIGURES.put("7.2", BranchTeeCalcV72::new);
        FIGURES.put("7.3", BranchTeeCalcV73::new);
        FIGURES.put("7.4", BranchTeeCalcV74::new);
        FIGURES.put("7.5", BranchAngleCalcV75::new);
        FIGURES.put("7.6", DummyTeeLayout::new);
        FIGURES.put("7.7", RootGapDummyLayout::new);
        FIGURES.put("7.8", DummyPipeLayout::new);
        FIGURES.put("7.9", BranchTeeLayout::new);
        FIGURES.put("7.10", AngledLateral::new);
        FIGURES.put("7.11", WeldedOutlet::new);
        FIGURES.put("7.12", PipeRadialLayout::new);
        FIGURES.put("7.13", PipeOffsetLayout::new);
        FIGURES.put("7.14", PipeCircleLayout::new);
        FIGURES.put("7.15", PipeMitreLayout::new);
        FIGURES.put("7.16", BranchGapLayout::new);
        FIGURES.put("7.17", MitreLayout::new);
        FIGURES.put("7.18", ElbowGapLayout::new);
        FIGURES.put("7.19", SaddleLayout::new);
        FIGURES.put("8.1", ElbowRootGapV1::new);
        FIGURES.put("8.2", ElbowRootGapV2::new);
        FIGURES.put("8.3", ElbowDummyPipeCalc::new);
        FIGURES.put("8.4", ElbowDummyPipeFixedCalc::new);
        FIGURES.put("8.5", ElbowDummyPipeV85::new);
        FIGURES.put("8.6", ElbowDummyPipeV86::new);
        FIGURES.put("8.7", ElbowDummyPipeCalculator87::new);
        FIGURES.put("8.8", ElbowDummyPipeCalculator88::new);
        FIGURES.put("9.1", ElbowCalculator::new);
        FIGURES.put("9.2", SegmentedElbowCut::new);
        FIGURES.put("9.3", PipeElbowOffset::new);
        FIGURES.put("9.4", PipeSpecialElbowOffset::new);
        FIGURES.put("9.5", ElbowAngleCalc::new);
        FIGURES.put("9.6", OffsetBendCalc::new);
        FIGURES.put("9.7", ElbowCalcT::new);
        FIGURES.put("9.8", ElbowCalcL::new);
        FIGURES.put("9.10", PipeOffsetCalculator::new);
        FIGURES.put("9.11", SpecialElbowR::new);
        FIGURES.put("9.12", SpecialElbowY::new);
        FIGURES.put("9.13", ElbowWallCalc::new);
        FIGURES.put("9.14", ElbowLengthCalc::new);
        FIGURES.put("9.15", MitreCalc::new);
        FIGURES.put("9.16", SpecialElbowCalc::new);
        FIGURES.put("9.17", ElbowCalcR::new);
        FIGURES.put("9.18", ElbowCalcC::new);
        FIGURES.put("9.19", SpecialElbowCut::new);
        FIGURES.put("9.20", SpecialElbowTCalc::new);
        FIGURES.put("9.21", SpecialElbowMCalc::new);
        FIGURES.put("9.22", OffsetSetbackCalc::new);
        FIGURES.put("9.23", TwoRadiusOffsetCalc::new);
    }

    /**
     * The figures of one chapter, in figure order.
     */
    public static List<String> figuresOf(String chapterId) {
        // Scans the whole table on each call. The dot appended to chapterId keeps a chapter from
        // matching a longer number: "1" matches "1.1" but not an id starting "10.". For "2" the
        // result is 2.1 to 2.5, five ids; SubChapterGridAdapter puts "2.0" for the notes in front,
        // which gives the six cells the tests expect. An unknown chapter, or "10", yields an empty
        // list.
        List<String> figIds = new ArrayList<>();
        for (String figId : FIGURES.keySet()) {
            if (figId.startsWith(chapterId + ".")) {
                figIds.add(figId);
            }
        }
        return figIds;
    }

    /**
     * Builds the calculator of figure figId; each constructor runs its licence check. An unknown
     * figId leaves the calculator null.
     */
    public void loadFigure(String figId) {
        // containsKey is checked first because get on an absent key returns null, and apply on
        // that would throw. The ternary turns that case into a null calculator instead. Any
        // previous calculator is dropped either way.
        calculator = FIGURES.containsKey(figId) ? FIGURES.get(figId).apply(figForm) : null;
    }

    /**
     * Passes the calculator's parameter list straight through; each HashMap describes one input.
     */
    public List<HashMap<String, String>> getInputEntries() {
        return calculator.getParameters();
    }

    /**
     * getParameters sets the version field, so it is called first.
     */
    public String getDisplayFigId() {
        calculator.getParameters();
        // The list returned by the call above is discarded; only its effect on version matters
        // here.
        return calculator.version;
    }

    /**
     * Checks the field named by the input's tag. An error is set on the input, a suggestion
     * ("suggestion:::text") is not, and null clears the error. Returns the calculator's message.
     */
    public String validate(EditText input, LinkedHashMap<String, EditText> fields) {
        // The tag, not the view id, names the field for the calculator, so each input must carry a
        // non-null tag. The text is passed as typed, untrimmed.
        String message = calculator.validate(input.getTag().toString(), input.getText().toString());
        if (message == null) {
            input.setError(null);
        } else if (!message.startsWith("suggestion:::")) {
            input.setError(message);
        }
        return message;
    }

    /**
     * Counts the fields that show an error or are empty.
     */
    public int countErrors(LinkedHashMap<String, EditText> fields) {
        // A field counts once even when it is both empty and in error. Whitespace-only text counts
        // as empty after trim. Example: fields holding an error, "  " and "5" give 2.
        int count = 0;
        for (EditText field : fields.values()) {
            if (field.getError() != null || field.getText().toString().trim().isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returned unchanged, so the entries keep the order in which the calculator put them into its
     * LinkedHashMap.
     */
    public LinkedHashMap<String, String> getResults() {
        return calculator.getResults();
    }
}
