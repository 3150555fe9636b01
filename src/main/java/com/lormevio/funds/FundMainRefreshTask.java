/*
 * Delayed task posted by FundMainReceiver that calls loadHomeData(false) on the receiver's
 * activity.
 */
package com.lormevio.funds;

class FundMainRefreshTask implements Runnable
{
	final FundMainReceiver receiver;

	FundMainRefreshTask(FundMainReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public void run()
	{
		receiver.activity.loadHomeData(false);
	}
}
