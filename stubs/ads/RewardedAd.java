package ads;

/**
 * Stand-in for the ad network's rewarded video, which is not rebuilt here. show() keeps the
 * listener and shows no ad; it never rewards by itself. Only a test's own call to reward()
 * delivers the reward.
 */
public class RewardedAd {

    public interface Listener {
        void onRewarded();
    }

    private Listener listener;

    public void show(Listener listener) {
        this.listener = listener;
    }

    /** For tests only: the user watched the last ad shown to the end. */
    public void reward() {
        Listener rewarded = listener;
        listener = null;
        if (rewarded != null) {
            rewarded.onRewarded();
        }
    }
}
