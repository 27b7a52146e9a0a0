/*
 * Stand-in for the offers SDK's points account (net.youmi.android.offers). The balance is kept in
 * memory for the process and starts at 0; only awardPoints adds to it.
 */
package net.youmi.android.offers;

import android.content.Context;

public class PointsManager {

	private static PointsManager instance;

	private int points = 0;

	public static synchronized PointsManager getInstance(Context context) {
		if (instance == null) {
			instance = new PointsManager();
		}
		return instance;
	}

	public synchronized int queryPoints() {
		return points;
	}

	public synchronized void awardPoints(int amount) {
		points += amount;
	}

	/**
	 * Spends only what is there: with too few points nothing is taken and false is returned.
	 */
	public synchronized boolean spendPoints(int amount) {
		if (amount > points) {
			return false;
		}
		points -= amount;
		return true;
	}
}
