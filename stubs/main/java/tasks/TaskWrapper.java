// Stand-in for a library's coded wrapper of a task slot.
package tasks;

public final class TaskWrapper {
    public final int code;
    public final TaskHolder holder;

    public TaskWrapper(int code, TaskHolder holder) {
        this.code = code;
        this.holder = holder;
    }
}
