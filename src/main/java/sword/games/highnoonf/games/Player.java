package sword.games.highnoonf.games;

import sword.games.highnoonf.communication.output.OutputCommunicator;

/**
 * A player in game.
 */
public class Player {

    private byte id;

    private OutputCommunicator outputCommunicator;

    /**
     * Whether the player is still active in game.
     */
    public boolean active;

    /**
     * Whether the position of the player is ready to play.
     */
    public boolean ready;

    /**
     * Whether the player has already started.
     */
    public boolean started;

    public boolean shoot;
    public boolean win;
    public boolean lose;
    public boolean spin;

    /**
     * The reaction time.
     */
    public int time = -1;

    public boolean dodge;

    /**
     * Constructor.
     *
     * @param id the player's id.
     */
    public Player(OutputCommunicator communicator, byte id) {
        this.id = id;

        this.outputCommunicator = communicator;

        // Calling reset here means a new player starts with the same flag values as a player reset
        // between rounds.
        reset();
    }

    public byte getId() {
        return id;
    }

    public OutputCommunicator getOutputCommunicator() {
        return outputCommunicator;
    }

    /**
     * Resets the information and flags of the player.
     */
    public void reset() {
        // Only active starts true. Every other flag starts false.
        active = true;
        ready = false;
        started = false;
        shoot = false;
        win = false;
        lose = false;
        spin = false;
        // -1 is the value held until a reaction time is set.
        time = -1;
        dodge = false;
    }

}
