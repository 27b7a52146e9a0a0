/*
 * Stand-in for the offers SDK's listener of balance changes (net.youmi.android.offers).
 */
package net.youmi.android.offers;

public interface PointsChangeNotify {

	void onPointBalanceChange(int points);
}
