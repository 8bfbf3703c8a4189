package app.todo.core.model;

/**
 * Today's pomodoros of the user as the server counts them (todoList/getTodayTomato).
 */
public class TodayTomatoInfo {
    private int tomatoNum;
    private int tomatoSnowAdd;

    public int getTomatoNum() {
        return tomatoNum;
    }

    public void setTomatoNum(int tomatoNum) {
        this.tomatoNum = tomatoNum;
    }

    public int getTomatoSnowAdd() {
        return tomatoSnowAdd;
    }

    public void setTomatoSnowAdd(int tomatoSnowAdd) {
        this.tomatoSnowAdd = tomatoSnowAdd;
    }
}
