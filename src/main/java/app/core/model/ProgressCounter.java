/*
 * Keeps public count, max, progress and finished fields; addProgress adds a step to progress
 * without checking max or setting finished.
 */
package app.core.model;

public class ProgressCounter {
    public int count;
    
    public int max;
    
    public int progress;
    
    public boolean finished;

    public void addProgress(int step) {
        progress += step;
    }
}
