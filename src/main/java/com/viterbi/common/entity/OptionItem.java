package com.viterbi.common.entity;

/**
 * One choice of a selection list: the value used in commands (e.g. "44100", "mp3") and the label
 * shown. getKey and getId read the value, getName and getTitle the label.
 */
public class OptionItem {
    private final String value;
    private final String label;

    public OptionItem(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return value;
    }

    public String getId() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return label;
    }

    public String getTitle() {
        return label;
    }
}
