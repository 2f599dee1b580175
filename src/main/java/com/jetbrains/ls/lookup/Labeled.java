package com.jetbrains.ls.lookup;

public interface Labeled {
    String getLabel();

    String getTitle();
}
