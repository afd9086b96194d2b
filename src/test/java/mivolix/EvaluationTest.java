package mivolix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EvaluationTest extends MivoLixFixture {

    @Test
    void evaluationShowsTableOfSubmissions() throws Exception {
        evaluate();
        String report = view.jTextArea.getText();
        System.out.println(report);
        assertTrue(report.contains("Anna Schmidt: "), report);
    }
}
