/*
 * Abstract base for shared entry data: child FaqItem entries in a list that starts empty, a
 * translation URL, a store launcher, a mail sender and a pro package name.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import app.market.MarketLauncher;
import app.util.FeedbackEmailer;

public abstract class BaseEntry {
    public List<FaqItem> children = new ArrayList<FaqItem>();
    public String urlTranslate;
    public MarketLauncher storeManager;
    public FeedbackEmailer mailSender;
    public String packagePro;
}
