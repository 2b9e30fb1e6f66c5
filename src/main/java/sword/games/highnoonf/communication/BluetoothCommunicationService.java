/*
 * Keeps one RFCOMM link to another phone and passes each received byte to the elaborator. start
 * opens a server socket and an accept thread; connect drops listening and dials from a worker
 * thread. Both paths end in connected, which keeps only the still-current attempt, publishes its
 * socket and output stream, then reads on the same thread until the link ends and falls back to
 * start. Fields change only under the instance monitor, while the blocking reads and writes run
 * outside it.
 */
package sword.games.highnoonf.communication;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * RFCOMM link to one other phone. States: 0 none, 1 listening, 2 connecting, 3 connected. A failed
 * or lost connection goes back to listening. Every byte read goes through a StreamElaborator to the
 * input handler.
 */
public class BluetoothCommunicationService {

	private static final String NAME = "HighNoonDuel";
	private static final UUID DUEL_UUID = UUID.fromString("5b3d6a9e-2f41-4c8e-9d7a-1e6c0b8f4a21");

	private final BluetoothAdapter adapter;
	private final StreamElaborator elaborator = new StreamElaborator();
	private StateChangeListener stateChangeListener;
	private int state = 0;
	private String connectedDeviceName;

	private BluetoothServerSocket serverSocket;
	private Thread acceptThread;
	private BluetoothSocket connectingSocket;
	private BluetoothSocket socket;
	private OutputStream outStream;

	public BluetoothCommunicationService(Context context) {
		adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	public synchronized int getState() {
		return state;
	}

	private synchronized void setState(int newState) {
		state = newState;
		if (stateChangeListener != null) {
			// The listener runs with the monitor held, on whichever thread changed the state: the
			// caller, the dialing thread or the reading thread.
			stateChangeListener.OnConnectionStateChange(newState);
		}
	}

	public synchronized void setStateChangeListener(StateChangeListener listener) {
		stateChangeListener = listener;
	}

	public void setInputHandler(InputHandler handler) {
		elaborator.setInputHandler(handler);
	}

	public synchronized String getConnectedDeviceName() {
		return connectedDeviceName;
	}

	/**
	 * Listens for an incoming connection.
	 */
	public synchronized void start() {
		closeConnection();
		// An accept thread already waiting is kept, so a call while listening only closes any
		// connection and reports 1 again.
		if (acceptThread == null) {
			try {
				serverSocket = adapter.listenUsingRfcommWithServiceRecord(NAME, DUEL_UUID);
			} catch (IOException e) {
				// Without a server socket there is nothing to listen on, so the state drops to 0
				// and no thread starts.
				setState(0);
				return;
			}
			final BluetoothServerSocket listening = serverSocket;
			acceptThread = new Thread() {
				@Override
				public void run() {
					try {
						BluetoothSocket accepted = listening.accept();
						// Passes itself as acceptor, so connected can tell whether this thread is
						// still the current listener.
						connected(accepted, accepted.getRemoteDevice(), this);
					} catch (IOException e) {
						// closed by stop or connect
					}
				}
			};
			acceptThread.start();
		}
		setState(1);
	}

	public synchronized void connect(final BluetoothDevice device) {
		closeConnection();
		stopListening();
		try {
			connectingSocket = device.createRfcommSocketToServiceRecord(DUEL_UUID);
		} catch (IOException e) {
			start();
			return;
		}
		final BluetoothSocket made = connectingSocket;
		setState(2);
		new Thread() {
			@Override
			public void run() {
				try {
					made.connect();
					connected(made, device, null);
				} catch (IOException e) {
					closeQuietly(made);
					synchronized (BluetoothCommunicationService.this) {
						// Only the attempt that is still current falls back to listening. One that
						// a later connect, start or stop has replaced leaves the state alone.
						if (connectingSocket == made) {
							connectingSocket = null;
							start();
						}
					}
				}
			}
		}.start();
	}

	private void connected(BluetoothSocket newSocket, BluetoothDevice device, Thread acceptor) throws IOException {
		InputStream in = newSocket.getInputStream();
		synchronized (this) {
			// An accepted socket counts only while its thread is still acceptThread, and a dialed
			// one only while it is still connectingSocket. A stale socket is closed and its thread
			// ends.
			if (acceptor != null ? acceptor != acceptThread : newSocket != connectingSocket) {
				closeQuietly(newSocket);
				return;
			}
			connectingSocket = null;
			stopListening();
			socket = newSocket;
			outStream = newSocket.getOutputStream();
			connectedDeviceName = device.getName();
			setState(3);
		}
		try {
			int b;
			// Reads one byte at a time on this thread. End of stream, which returns -1, or an
			// IOException ends the loop.
			while ((b = in.read()) >= 0) {
				elaborator.OnRecive((byte) b);
			}
		} catch (IOException e) {
			// connection lost
		}
		synchronized (this) {
			// Only the socket that is still current restarts listening. After stop or a newer link
			// it has already been replaced, so start is skipped.
			if (socket == newSocket) {
				start();
			}
		}
	}

	/**
	 * Sends one byte; nothing is sent unless connected.
	 */
	public void write(byte out) {
		OutputStream stream;
		synchronized (this) {
			if (state != 3) {
				return;
			}
			// Copied under the lock and written outside it, so a blocked write does not hold up
			// getState or state changes.
			stream = outStream;
		}
		try {
			stream.write(out);
		} catch (IOException e) {
			// the reading side notices the lost connection
		}
	}

	public synchronized void stop() {
		closeConnection();
		stopListening();
		setState(0);
	}

	private void stopListening() {
		if (acceptThread != null) {
			// interrupted as well as closed, unless it is the thread that accepted and reads next
			if (acceptThread != Thread.currentThread()) {
				acceptThread.interrupt();
			}
			acceptThread = null;
			try {
				// Closing the server socket makes a pending accept throw, and the accept thread
				// catches that and ends.
				serverSocket.close();
			} catch (IOException e) {
			}
		}
	}

	private void closeConnection() {
		closeQuietly(connectingSocket);
		connectingSocket = null;
		closeQuietly(socket);
		socket = null;
		outStream = null;
		connectedDeviceName = null;
	}

	private static void closeQuietly(BluetoothSocket s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
