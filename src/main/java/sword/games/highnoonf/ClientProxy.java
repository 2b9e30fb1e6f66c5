/*
 * Singleton holding one shared Client in a static field; getClient returns null until setClient is
 * first called.
 */
package sword.games.highnoonf;

import sword.games.highnoonf.clients.Client;

public class ClientProxy {
	private static Client client;
	private static ClientProxy singleton = new ClientProxy();

	private ClientProxy() {
	}

	public void setClient(Client newClient) {
		client = newClient;
	}

	public Client getClient() {
		return client;
	}

	public static ClientProxy getProxy() {
		return singleton;
	}
}
