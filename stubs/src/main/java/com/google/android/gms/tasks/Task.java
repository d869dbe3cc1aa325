// Stand-in for Google Play services' tasks: a finished result.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() { return result != null; }
    public T getResult() { return result; }
}
