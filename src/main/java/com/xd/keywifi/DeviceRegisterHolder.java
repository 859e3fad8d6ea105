/*
 * Enum singleton holder; the JVM builds its one DeviceRegister when the enum initializes.
 */
package com.xd.keywifi;

enum DeviceRegisterHolder {

	INSTANCE;
	DeviceRegister deviceRegister;

	{
		deviceRegister = new DeviceRegister();
	}
}
