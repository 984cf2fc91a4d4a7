// Stand-in of the school backend: a request the backend refuses, answered as {"code":0,"message":"..."}.
package com.st.qzy.stub;

public class Refusal extends Exception {
	public Refusal(String message) {
		super(message);
	}
}
