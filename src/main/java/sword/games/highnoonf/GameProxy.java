/*
 * Singleton holding one shared Game in a static field; getGame returns null until setGame runs,
 * and each call replaces the previous game.
 */
package sword.games.highnoonf;

import sword.games.highnoonf.games.Game;

/**
 * 
 * Holds the game core instance. Singleton
 */
public class GameProxy {
	private static Game game;
	private static GameProxy singleton = new GameProxy();

	private GameProxy() {
	}

	public static GameProxy getProxy() {
		return singleton;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game newGame) {
		game = newGame;
	}
}
