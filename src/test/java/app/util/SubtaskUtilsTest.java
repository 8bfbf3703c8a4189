/*
 * Writes two subtasks into SubtaskUtils' stored text, reads them back, checks the progress text,
 * and marks them all done.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.core.model.SubTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The subtask text a task stores: written, read back, and all marked done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubtaskUtilsTest {

    @Test
    public void subtasksSurviveTheTextFormatAndCompleteTogether() {
        String text = SubtaskUtils.subtasksToMarkdown(Arrays.asList(new SubTask(true, "milk"), new SubTask(false, "bread")));
        // The exact expected string pins the stored format, so any change to the writer shows
        // here.
        assertEquals("- [x]milk[end] -- [ ]bread", text);

        List<SubTask> back = SubtaskUtils.parseSubtasks(text);
        assertEquals(2, back.size());
        assertEquals("bread", back.get(1).getSubtaskContent());
        assertFalse(back.get(1).isComplete());
        // Only "milk" is complete, so one of two items gives "1/2".
        assertEquals("1/2", SubtaskUtils.getSubtasksProgressText(back));
        assertFalse(SubtaskUtils.isAllSubtasksDone(text));

        // setAllSubtasksStatus returns new text; the original text above still has one open item.
        assertTrue(SubtaskUtils.isAllSubtasksDone(SubtaskUtils.setAllSubtasksStatus(text, true)));
    }
}
