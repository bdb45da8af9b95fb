package bo.tuba.activity;

/** Shown when a guest tries to comment: the log-in screen, returning to the comment afterwards. */
public class BoTubaIsUser extends BoTubaLoginActivity {
}
