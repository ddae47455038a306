package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for the Matisse media picker, which no registry here serves: why a pick is refused; its message is shown.
 */
public class IncapableCause {

    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
