/*
 * Lists the entry, quit-tip and countdown-popup states; the constants carry no data or behavior.
 */
package anti.addiction.state;

public enum AddictionState {
    STATE_CHILD_ENTER_STRICT,
    STATE_CHILD_ENTER_NO_LIMIT,
    STATE_ENTER_LIMIT,
    STATE_ENTER_NO_LIMIT,

    STATE_CHILD_QUIT_TIP,
    STATE_QUIT_TIP,

    STATE_COUNT_DOWN_POPUP,
}
