/*
 * Feeds StreamElaborator one byte at a time and records what reaches its InputHandler. Byte 9
 * followed by a length byte frames a stream, and every other byte arrives as a single message.
 * Stream payloads are decoded with NumberConversion so that the test can compare ints.
 */
package sword.games.highnoonf.communication;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sword.games.highnoonf.NumberConversion;
import sword.games.highnoonf.clients.Client;

public class StreamElaboratorTest {

	@Test
	public void framedStreamsArriveWholeAndOtherBytesOneByOne() {
		final List<Integer> messages = new ArrayList<Integer>();
		final List<Integer> streams = new ArrayList<Integer>();
		StreamElaborator elaborator = new StreamElaborator();
		elaborator.setInputHandler(new InputHandler() {
			@Override
			public void OnRecive(byte message) {
				messages.add((int) message);
			}

			@Override
			public void OnReciveStream(byte[] stream) {
				streams.add(stream.length == 0 ? null : NumberConversion.byteArrayToInt(stream));
			}
		});
		List<Byte> wire = new ArrayList<Byte>();
		for (byte b : new byte[] { 7, 9, 4 }) wire.add(b);
		for (byte b : NumberConversion.intToByteArray(Integer.MAX_VALUE)) wire.add(b);
		// After the first frame, 9 with length 0 delivers an empty stream, recorded as null. The
		// pair 9 and -1 delivers neither a message nor a stream, and the following 3 arrives as a
		// plain message.
		for (byte b : new byte[] { 9, 0, 9, -1, 3, 9, 4 }) wire.add(b);
		// The payload of int 9 contains byte 9, which is read as stream data and not as a new
		// frame marker.
		for (byte b : NumberConversion.intToByteArray(9)) wire.add(b);
		for (byte b : new byte[] { 9, 4 }) wire.add(b);
		for (byte b : NumberConversion.intToByteArray(-260)) wire.add(b);
		for (byte b : wire) {
			elaborator.OnRecive(b);
		}
		assertEquals(Arrays.asList(7, 3), messages);
		assertEquals(Arrays.asList(Integer.MAX_VALUE, null, 9, -260), streams);
	}

	@Test
	public void aStreamBeforeTheDuelScreenIsSetIsDropped() {
		StreamElaborator elaborator = new StreamElaborator();
		// A real Client with no duel screen set gets a whole framed stream; the test passes as
		// long as nothing throws.
		elaborator.setInputHandler(new Client());
		for (byte b : new byte[] { 9, 4, 0, 0, 0, 5 }) {
			elaborator.OnRecive(b);
		}
	}
}
