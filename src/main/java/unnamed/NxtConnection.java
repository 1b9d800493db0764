package unnamed;

import com.lanrino.ioioscript.BtComms;
import com.lanrino.ioioscript.IEvent;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A bluetooth link to a LEGO NXT brick that downloads files from it with the NXT system commands
 * (open read, read, close). callback and event report the download (ScriptExecTask kind 4).
 */
public final class NxtConnection
{
	public final BtComms comms;
	public String callback;   //Script function told of the result.
	public IEvent event;
	public int status;        //Status byte of the last reply (0 = ok).

	public NxtConnection(BtComms comms, IEvent event)
	{
		this.comms = comms;
		this.event = event;
	}

	//Sends one system command (with the bluetooth length header) and returns its reply.
	byte[] command(byte[] cmd) throws IOException
	{
		byte[] msg = new byte[cmd.length + 2];
		msg[0] = (byte) cmd.length;
		msg[1] = (byte) (cmd.length >> 8);
		System.arraycopy(cmd, 0, msg, 2, cmd.length);
		comms.Send(msg, true);
		byte[] reply = new byte[66];
		if (comms.Receive(reply) < 5) throw new IOException("No reply from NXT");
		status = reply[4] & 0xff;
		if (status != 0) throw new IOException("NXT error " + status);
		return reply;
	}

	/**
	 * Copies the brick's file name to the local file dest (or to name when dest is null). Returns
	 * the number of bytes read.
	 */
	public int receiveFile(String name, Object dest) throws IOException
	{
		byte[] open = new byte[22];
		open[0] = 1;
		open[1] = (byte) 0x80;
		byte[] n = name.getBytes();
		System.arraycopy(n, 0, open, 2, Math.min(n.length, 19));
		byte[] r = command(open);
		byte handle = r[5];
		int size = (r[6] & 0xff) | (r[7] & 0xff) << 8 | (r[8] & 0xff) << 16 | (r[9] & 0xff) << 24;

		FileOutputStream out = new FileOutputStream(dest != null ? dest.toString() : name);
		int total = 0;
		try {
			while (total < size) {
				int len = Math.min(size - total, 58);
				r = command(new byte[] {1, (byte) 0x82, handle, (byte) len, 0});
				int got = (r[6] & 0xff) | (r[7] & 0xff) << 8;
				if (got <= 0) break;
				out.write(r, 8, got);
				total += got;
			}
		}
		finally {
			out.close();
			command(new byte[] {1, (byte) 0x84, handle});
		}
		return total;
	}
}
