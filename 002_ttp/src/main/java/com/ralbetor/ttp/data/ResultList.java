package com.ralbetor.ttp.data;

import java.util.ArrayList;

public final class ResultList extends ValuePair {
    public ResultList() {
        new ArrayList();
        new ArrayList();
    }
}
