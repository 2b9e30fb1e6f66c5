package sword.games.highnoonf;

/**
 * Protocol byte codes sent between client and server. Both ends must use the same values, and
 * codes sent in the same direction must stay distinct.
 */
public final class Constants {
	/**
	 * from client to server
	 */
	public static final byte I_SHOOT = 5;
	public static final byte I_NOT_READY = 8;
	public static final byte I_READY = 7;
	public static final byte I_SPIN = 11;
	/**
	 * from server to client
	 */
	public static final byte O_WIN = 1;
	public static final byte O_LOSE = 2;
	public static final byte O_ABORT = 0;
	public static final byte O_TIE = 12;
	public static final byte O_STEPS = 13;
	public static final byte O_SOUND = 4;
	public static final byte O_END = 3;

	/**
	 * from server to client
	 */
	public static final byte SEND_GAME_DATA = 20;

	/**
	 * from client to server
	 */
	public static final byte CLIENT_READY = 21;

	/**
	 * from server to client
	 */
	public static final byte START_GAME_ACTIVITY = 22;

	/**
	 * from server to client use for reset when connection changes
	 * */
	public static final byte RESET_CLIENT = 23;

	/**
	 * protocol write start game
	 */
	public static final byte START_GAME = 10;

	/**
	 * protocol on stream started
	 */
	public static final byte STREAM_START = 9;

	/**
	 * game constants
	 */
	public static final byte SINGLE_PLAYER_GAME = 0;
	/**
	 * Game-mode identifiers. They share values with the message codes (0, 1, 2), so read them only
	 * where a game type is expected.
	 */
	public static final byte MULTI_FOUR_STEP_GAME = 2;
	public static final byte MULTI_FIRST_SHOOT = 1;
}
