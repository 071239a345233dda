/*
 * Stubs the four IUser actions as no-ops, so a subclass implements isSupportMethod plus only the
 * actions it handles.
 */
package com.lb.sdk.listener.impl;

import com.lb.sdk.listener.IUser;

public abstract class LBUserAdapter implements IUser{

	@Override
	public abstract boolean isSupportMethod(String methodName);

	@Override
	public void login() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void switchAccount() {
	}

	@Override
	public void exit() {
	}
	
}
