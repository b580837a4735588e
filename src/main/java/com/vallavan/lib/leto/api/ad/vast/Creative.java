package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

/**
 * One Creative element and its Linear elements.
 */
public class Creative {
    private String id;
    private String sequence;
    List<Linear> linears = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public List<Linear> getLinears() {
        return linears;
    }
}
