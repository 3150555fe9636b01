/*
 * Stand-in for the Baidu location SDK (no registry serves it): the options FundMainActivity sets.
 * The switches keep one-letter names, as their use doesn't show what each chooses. Written from its
 * callers.
 */
package com.baidu.location;

public class LocationClientOption {

	/** Milliseconds between two fixes; below 1000 the client reports once. */
	int scanSpan;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/*
	 * The switches below choose nothing here: this stand-in always reports the device's own last
	 * fix with the Geocoder's address for it.
	 */
	public void a(boolean value) {
	}

	public void b(boolean value) {
	}

	public void c(boolean value) {
	}

	public void d(boolean value) {
	}

	public void e(boolean value) {
	}

	public void f(boolean value) {
	}

	public void g(boolean value) {
	}
}
