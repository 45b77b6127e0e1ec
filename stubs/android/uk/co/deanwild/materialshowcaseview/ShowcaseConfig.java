package uk.co.deanwild.materialshowcaseview;

/**
 * Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig (MaterialShowcaseView is not
 * served here): the pause before each showcase item.
 */
public class ShowcaseConfig {

    long delay = 0;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
