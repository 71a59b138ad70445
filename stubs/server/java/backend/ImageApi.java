/*
 * Stand-in for the shop's backend: the pictures the app loads from the image hosts (items, home
 * page, categories, system resources...).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Any picture path under /image/ gets a small PNG of one colour, drawn here; the colour comes from
 * the path, so different pictures look different and the same one always alike. Banner paths get
 * a wide picture. Paths of other files (html, zip...) are left to the areas that serve them.
 */
public final class ImageApi implements Area {

	private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

	@Override
	public void register(Router router) {
		router.raw("GET", "/image/**", req -> {
			String path = req.vars.get("**");
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.isEmpty() || name.contains(".") && !name.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)")) {
				return Reply.status(404, 404, "no such picture");
			}
			boolean wide = path.toLowerCase().contains("banner");
			return Reply.bytes("image/png", CACHE.computeIfAbsent(path, p -> png(wide ? 360 : 120, wide ? 150 : 120, colour(p))));
		});
	}

	/** A light colour from the path's hash, so dark text stays readable on it. */
	private static int colour(String path) {
		CRC32 crc = new CRC32();
		crc.update(path.getBytes(StandardCharsets.UTF_8));
		long h = crc.getValue();
		return (int) (0x606060 + (h & 0x9f9f9f));
	}

	/** A width x height PNG filled with rgb. */
	static byte[] png(int width, int height, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < height; y++) {
					z.write(0);
					for (int x = 0; x < width; x++) {
						z.write(rgb >> 16);
						z.write(rgb >> 8);
						z.write(rgb);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", header.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
