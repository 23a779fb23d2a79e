// Stand-in for a library's task slot of a given kind.
package tasks;

public final class TaskHolder {
    public final int kind;

    public TaskHolder(int kind) {
        this.kind = kind;
    }
}
