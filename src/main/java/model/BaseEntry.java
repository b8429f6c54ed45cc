package model;

import java.util.ArrayList;
import java.util.List;

import app.market.MarketLauncher;
import app.util.FeedbackEmailer;

public abstract class BaseEntry {
    /**
     * Starts as an empty list for each new entry, not as null.
     */
    public List<EntryItem> children = new ArrayList<EntryItem>();
    public String label;
    public MarketLauncher parent;
    public FeedbackEmailer metadata;
    public String name;
}
