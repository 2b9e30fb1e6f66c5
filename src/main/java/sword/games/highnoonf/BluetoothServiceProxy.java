/*
 * Holds one process-wide BluetoothCommunicationService in a static field; the getter returns null
 * until the setter runs, and each set replaces it.
 */
package sword.games.highnoonf;

import sword.games.highnoonf.communication.BluetoothCommunicationService;

public class BluetoothServiceProxy {
	private static BluetoothCommunicationService service = null;

	public static void setBluetoothService(BluetoothCommunicationService newService) {
		service = newService;
	}

	public static BluetoothCommunicationService getBluetoothService() {
		return service;
	}
}
