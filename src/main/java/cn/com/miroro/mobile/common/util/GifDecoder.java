/*
 * Decodes a whole GIF stream eagerly into full-canvas RGB_565 bitmaps, then serves them by index
 * or as a looping sequence with per-frame delays. read() drives the parse: header and logical
 * screen, optional global colour table, then a block loop where graphic control extensions set
 * per-frame state, image blocks are LZW-decoded into colour indices and composited over the
 * previous frame, and a NETSCAPE application block sets the loop count. Parsing state lives in
 * shared fields that each readX method updates in stream order, and a non-zero status stops the
 * block loop at the first format error.
 */
package cn.com.miroro.mobile.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.InputStream;
import java.util.Vector;

/**
 * GIF解析
 * 
 */

public class GifDecoder {

	/**
	 * Values returned by read(); any non-zero status also ends readContents.
	 */
	public static final int STATUS_OK = 0; // 成功
	private static final int STATUS_FORMAT_ERROR = 1; // 格式不对
	private static final int STATUS_OPEN_ERROR = 2; // 打开流出错，文件损坏

	protected int frameX; // 每帧内坐标
	protected int frameY;
	protected int frameWidth; // 每帧大小
	protected int frameHeight;

	protected Bitmap currentImage; // 当前帧

	protected int width; // 全局画布
	protected int height;
	protected int status; // 解码状态

	protected InputStream input; // 数据流
	/**
	 * Set from the NETSCAPE extension or setLoopCount; the value 1 makes nextFrame stop at the
	 * last frame instead of wrapping.
	 */
	protected int loopCount = 0;
	protected int[] activeColorTable; // 当前帧使用的颜色表
	protected int[] globalColorTable; // gif文件全局颜色表
	protected int[] localColorTable; // 每帧局部颜色表

	protected int globalTableSize; // 颜色深度
	protected int localTableSize; // 局部颜色深度

	protected boolean hasGlobalTable; // 是否有全局颜色表
	protected boolean hasLocalTable; // 是否有局部颜色表
	protected boolean hasTransparency = false; // 是否有透明

	protected int bgColorIndex; // 画布背景颜色
	protected int transparentIndex; // 透明

	protected int disposalMethod; // 每帧图片操作
	protected int bgColor; // 图片边缘
	protected int lastBgColor;

	protected boolean interlace; // 交错

	protected byte[] pixels; // 像素
	
	/**
	 * Holds one data sub-block; its length byte is at most 255, so 256 bytes always suffice.
	 */
	protected byte[] block = new byte[256];
	protected int blockSize = 0;

	protected int delay = 0; // 延迟多少毫秒
	protected int frameCount; // 帧的数量

	protected Vector<GifFrame> frames;
	protected Bitmap lastImage; // 缓存最后一帧
	/**
	 * This and the four fields below hold the previous frame's disposal and geometry, saved by
	 * resetFrame and read by setPixels to prepare the next canvas.
	 */
	protected int lastDisposal = 0;
	protected int lastX;
	protected int lastY;
	protected int lastWidth;
	protected int lastHeight;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Bitmap getFirstFrame() {
		return getFrame(0);
	}

	public void setLoopCount(int loopCount){
		this.loopCount = loopCount;
	}
	
	/**
	 * 设置像素
	 */
	protected void setPixels() {
		// expose destination image's pixels as int array
		int[] dest = new int[width * height];
		
		// fill in starting image contents based on last image's dispose code
		if (lastDisposal > 0) {
			// Disposal 3 restores the frame two before the one being built; frameCount was already
			// incremented in readImage, so while building index 3 (frameCount 4) n is 2 and
			// getFrame(1) is used.
			if (lastDisposal == 3) {
				// use image before last
				int n = frameCount - 2;
				if (n > 0) {
					lastImage = getFrame(n - 1);
				} else {
					lastImage = null;
				}
			}
			if (lastImage != null) {
				lastImage.getPixels(dest, 0, width, 0, 0, width, height);
				// copy pixels
				if (lastDisposal == 2) {
					// fill last image rect area with background color
					int c = Color.parseColor("#00eeeeee"); // assume background is
													// transparent
					if (!hasTransparency) {
						c = lastBgColor; // use given background color
					}
					// Disposal 2 clears only the previous frame's rectangle, clipped at the bottom
					// and at each row's right edge so it never spills into the next row.
					for (int i = 0; i < lastHeight; i++) {
						int y = lastY + i;
						if (y >= height) {
							break;
						}
						int start = y * width + lastX;
						int end = start + lastWidth;
						int rowEnd = (y + 1) * width;
						if (end > rowEnd) {
							end = rowEnd;
						}
						for (int k = start; k < end; k++) {
							dest[k] = c;
						}
					}
				}
			}
		}
		
		// copy each source line to the appropriate place in the destination
		int pass = 1;
		// Interlaced rows arrive in four passes: every 8th from 0, every 8th from 4, every 4th
		// from 2, every 2nd from 1. For frameHeight 10 the source rows land on 0, 8, 4, 2, 6, 1,
		// 3, 5, 7, 9.
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < frameHeight; i++) {
			int line = i;
			if (interlace) {
				// 针对交叉gif处理，即将隔行和奇行分别处理
				if (iline >= frameHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += frameY;
			if (line < height) {
				int k = line * width;//当前行
				int dx = k + frameX; // 当前帧在该行的起点
				int dlim = dx + frameWidth; // 当前帧在该行的终点
				// Clips the frame row at the canvas's right edge.
				if ((k + width) < dlim) {
					dlim = k + width; // past dest edge
				}
				// sx uses i, not line, because pixels holds rows in stream order.
				int sx = frameWidth * i; // 当前帧扫描行
				while (dx < dlim) {
					int index = (pixels[sx++] & 0xff); // 转换为无符号值
					int c = activeColorTable[index];
					// Zero is the transparent entry (zeroed in readImage) or an unused table slot,
					// so the earlier canvas pixel shows through.
					if (c != 0) {
						dest[dx] = c;
					}
					dx++;
				}
			}
		}
		
		// RGB_565格式，每像素占用2字节
		currentImage = Bitmap.createBitmap(dest, width, height, Bitmap.Config.RGB_565);
	}
	
	/**
	 * Out-of-range indexes return null instead of throwing.
	 */
	public Bitmap getFrame(int index) {
		if (index < 0 || index >= frameCount)
			return null;
		GifFrame frame = frames.elementAt(index);
		return frame.image;
	}
	
	protected int frameIndex = 0;
	
	public void resetFrameIndex(){
		frameIndex = 0;
	}
	
	/**
	 * Advances before reading, so after resetFrameIndex the first call returns frame 1 and frame 0
	 * comes from getFirstFrame. Needs at least one decoded frame.
	 */
	public Bitmap nextFrame() {
		frameIndex ++;
		// With loopCount 1 the index is pinned to the last frame and null marks the end; any other
		// value wraps back to frame 0.
		if(1 == loopCount) {
			if(frameIndex > frames.size() - 1) {
				frameIndex = frames.size() - 1;
				return null;
			}
		} else {
			if(frameIndex > frames.size() - 1) {
				frameIndex = 0;
			}
		}
		
		GifFrame frame = frames.elementAt(frameIndex);
		return frame.image ;
	}
	
	/**
	 * Uses the current index, so call it after the nextFrame whose image it should time.
	 */
	public int getDelay() {
		GifFrame frame = frames.elementAt(frameIndex);
		return frame.delay;
	}

	/**
	 * 从输入流读取解析,返回结果状态码
	 */
	public int read(InputStream is) {
		// init clears frames and colour tables, so one decoder can read several streams in turn,
		// each replacing the last.
		init();
		if (is != null) {
			input = is;
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {
					status = STATUS_FORMAT_ERROR;
				}
			}
		} else {
			status = STATUS_OPEN_ERROR;
		}

		// The stream is closed here on every path, including after errors.
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 解码
	 * LZW = Lempel Ziv Welch
	 */
	protected  void decodeImageData() {
		// Turns the LZW data of the current frame into one colour index per pixel; pixels is
		// reused across frames and only grown.
		int nullCode = -1;
		int npix = frameWidth * frameHeight;
		
		if (pixels == null || pixels.length < npix) {
			pixels = new byte[npix]; // 每个像素对应一个颜色索引
		}
		if (prefixTable == null)
			prefixTable = new short[MaxStackSize];
		if (suffixTable == null)
			suffixTable = new byte[MaxStackSize];
		if (pixelStackTable == null)
			pixelStackTable = new byte[MaxStackSize + 1];
			
		// Initialize GIF data stream decoder.
		int dataSize = readByte(); // GIF理论上一像素对应一颜色值，dataSize = 0-8
		// Example: dataSize 8 gives ClearCode 256, EOFCode 257, first free code 258, codeSize 9
		// and codeMask 511.
		int ClearCode = 1 << dataSize; // 表示需要清空code表 // 等价于2的dataSize次方
		int EOFCode = ClearCode + 1; // code表的结尾
		int availableCode = ClearCode + 2; // 下一个可用的code
		int OldCode = nullCode; // 上一个code
		int codeSize = dataSize + 1; // 第一次解码的code size = 初始code size + 1
		int codeMask = (1 << codeSize) - 1; // 设置掩码
		
		// Codes below ClearCode are single-pixel strings whose colour index is the code itself.
		for (int index = 0; index < ClearCode; index++) {
			prefixTable[index] = 0;
			suffixTable[index] = (byte) index; // index会被强制转换为8位整型范围为+127到-128
		}
		
		// 解码1个像素所需的信息
		// 1. LZW的数据
		int datum = 0; // LZW的数据
		int bits = 0; // datum的位数
		
		// 2. 解码状态
		int first = 0;
		int count = 0;
		int pi = 0;
		int bi = 0;
		int top = 0; // pixelStackTable索引
		int code = 0;
		
		while (pi < npix) {
			// New codes are read only when the pixel stack is empty; otherwise the loop just pops
			// the next pixel of a string already expanded.
			if (top == 0) {
				
				// 保证可以查询code表(至少有availableCode个条目，但是查code表的时候还会根据code值查找子树)
				if (bits < codeSize) {
					//如果datum的位数小于code size，说明datum里的数据不够了，就需要读数据
					if (count == 0) {
						// 一个数据块只有1-255（限制）字节，已读完就需要读下一个数据块，
						// GIF文件的字节最大值是255,因此byte值域是[-128,127]，原本应该是[0,255]
						// 但是无符号数换成有符号之后，大于0x7f的就都变成负数
						count = readBlock();
						// A missing or empty sub-block ends decoding, and the remaining pixels are
						// zero-filled below.
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					// Bytes are added above the bits already held, so codes are taken
					// least-significant bit first and may span block boundaries.
					datum += (block[bi] & 0xff) << bits; // "(block[bi] & 0xff)"用于将负数转换回原值
					bits += 8;
					bi++;
					count--;
					continue;
				}
				// 获取位（code size位）
				//每次获取code size位，目的是为了获取一个code，下一次获取的code将与当前code相邻
				//但是code size一般是可变的
				code = datum & codeMask; // 根据code size获取LZW编码表中的某个条目（Code）；
				datum >>= codeSize;
				bits -= codeSize;
				
				// 必须至少有availableCode个条目，原则上说此时应该不存在code大于availableCode
				if (code > availableCode || code == EOFCode) {
					break;
				}
				if (code == ClearCode) {
					// 重置code size和初始系统码表
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					availableCode = ClearCode + 2;
					OldCode = nullCode;
					continue;
				}
				// The first code after a clear is output directly and becomes the prefix of the
				// next table entry.
				if (OldCode == nullCode) {
					// 找到相应的像素
					pixelStackTable[top++] = suffixTable[code];
					OldCode = code;
					first = code;
					continue;
				}
				
				int in_code = code;
				// A code equal to the next free entry stands for the previous string plus that
				// string's own first pixel.
				if (in_code == availableCode) {
					// code尚未在码表中，使用上一个串加其首字符
					pixelStackTable[top++] = (byte) first;
					code = OldCode; //此时code是根节点
				}
				
				// 沿码表将该code对应的串压入像素栈
				while (code > ClearCode) {
					pixelStackTable[top++] = suffixTable[code];
					code = prefixTable[code];
				}
				
				//此时code是根节点，比如TREE[a][b] = b
				first = suffixTable[code] & 0xff;
				// Decoding stops once the table holds MaxStackSize entries.
				if (availableCode >= MaxStackSize) {
					break;
				}
				pixelStackTable[top++] = (byte) first;
				prefixTable[availableCode] = (short) OldCode;
				suffixTable[availableCode] = (byte) first;
				availableCode++;
				// Width grows when the next free code needs another bit: availableCode 512 with
				// mask 511 gives codeSize 10 and mask 1023. The < MaxStackSize test keeps it at 12
				// bits at most.
				if ((availableCode & codeMask) == 0 && availableCode < MaxStackSize) {
					// 增大code size和掩码
					codeSize++;
					codeMask += availableCode;
				}
				OldCode = in_code;
			}
			// 把像素结果按相反顺序存到pixels里
			top--;
			pixels[pi++] = pixelStackTable[top];
		}
		
		// Pixels the stream did not supply get index 0.
		for (int i = pi; i < npix; i++) {
			pixels[i] = 0; //pixels[]存放的是每个像素的颜色值对应颜色表(ColorTable)中的位置,解压完成后这个数组中的各个值就是图像中各个像素的颜色索引.
		}
	}
	
	protected boolean hasError() {
		return status != STATUS_OK;
	}
	
	/**
	 * 初始化
	 */
	public void init() {
		status = STATUS_OK;
		frameCount = 0;
		frames = new Vector<GifFrame>();
		globalColorTable = null;
		localColorTable = null;
	}

	/**
	 * Reads single byte from input stream.
	 */
	protected int readByte() {
		int curByte = 0;
		try {
			// Returns -1 at end of stream; an exception sets a format error and returns 0.
			curByte = input.read();
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}

		return curByte;
	}

	/**
	 * 读块
	 */
	protected int readBlock() {
		// Reads one length-prefixed sub-block into block, looping because read may return fewer
		// bytes than asked. A zero length byte ends a sub-block chain and returns 0; a short read
		// sets a format error.
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = input.read(block, n, blockSize - n);
					if (count == -1)
						break;
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	/**
	 * 读颜色表
	 */
	protected int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			int count = 0;
			while (n < nbytes && (count = input.read(c, n, nbytes - n)) > 0) {
				n += count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			// The table always has 256 slots, so any 8-bit index is in range and unused slots stay
			// 0. Colours are packed opaque: bytes 0x12 0x34 0x56 become 0xff123456.
			tab = new int[256];
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	/**
	 * Main file parser. Reads GIF content blocks.
	 */
	protected void readContents() {
		boolean done = false;
		while (!(done || hasError())) {
			// 0x2C starts an image, 0x21 an extension, 0x3b ends the file; any other byte,
			// including -1 at end of stream, is a format error.
			int code = readByte(); // 块类型标识
			switch (code) {
			case 0x00: // 跳过填充字节
				break;

			case 0x2C: // image separator
				readImage();
				break;

			case 0x21: // extension
				code = readByte(); // 扩展块起始
				switch (code) {
				case 0xf9: // graphics control extension
					readGraphicControl();
					break;

				case 0xff: // application extension
					readBlock();
					String app = "";
					// An application extension's first sub-block begins with its 11-byte
					// identifier.
					for (int i = 0; i < 11; i++) {
						app += (char) block[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readNetscapeExt();
					} else {
						skipBlock(); // don't care
					}
					break;

				default: // uninteresting extension
					skipBlock();
				}
				break;

			case 0x3b: // terminator
				done = true;
				break;
			default:
				status = STATUS_FORMAT_ERROR;
				break;
			}
		}
	}

	/**
	 * 图片控制扩展块
	 */
	protected void readGraphicControl() {
		readByte(); // 块大小
		int packed = readByte(); // 1个字节，其中低位表示是否是透明色，如果为1，表示是透明色，否则不是
		// Bits 2–4 are the disposal method and bit 0 the transparency flag; disposal 0 is treated
		// as 1, leaving the frame in place.
		disposalMethod = (packed & 0x1c) >> 2; // disposal method 占3bit
		if (disposalMethod == 0) {
			disposalMethod = 1; // elect to keep old image if discretionary
		}
		hasTransparency = (packed & 1) == 1; //是否有透明
		// The stored delay is in hundredths of a second, so 5 becomes 50 ms.
		delay = readShort() * 10; // delay in milliseconds
		transparentIndex = readByte();
		readByte(); // block terminator
	}

	/**
	 * 读文件头
	 */
	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++)
			id += (char) readByte(); // 读取GIF87a/GIF89a签名
		// Only the first three bytes are checked, so both GIF87a and GIF89a pass.
		if (!id.startsWith("GIF"))
			status = STATUS_FORMAT_ERROR;
		else
			readLogicalScreenDescriptor(); //逻辑屏幕标识符，接着是图象数据块和最后一个块-尾部标识
		
		if (hasGlobalTable && !hasError()) {
			globalColorTable = readColorTable(globalTableSize); // 全局颜色列表
			if (globalColorTable != null) {
				// bgColorIndex is one byte and the table has 256 slots, so this lookup stays in
				// range.
				bgColor = globalColorTable[bgColorIndex]; // 背景色
			}
		}
	}

	/**
	 * 读取图片信息
	 */
	protected void readImage() {
		int save = 0;
		frameX = readShort();
		frameY = readShort();
		frameWidth = readShort();
		frameHeight = readShort();
		int packed = readByte();
		hasLocalTable = ((packed & 0x80) != 0); // 1 - local color table
		interlace = ((packed & 0x40) != 0); // 是否是隔行存储
		// Size is 2 to the power (low 3 bits + 1): 0 gives 2 colours, 7 gives 256.
		localTableSize = 2 << (packed & 7); // 局部颜色表大小
		
		if (hasLocalTable) {
			localColorTable = readColorTable(localTableSize); // read table
			activeColorTable = localColorTable; // make local table active
		} else {
			activeColorTable = globalColorTable; // make global table active
			if (bgColorIndex == transparentIndex) { //背景色与透明色相同时，背景色设为透明
				bgColor = Color.parseColor("#00eeeeee");
			}
		}
		
		// The transparent entry is zeroed so setPixels skips it, and restored after the frame is
		// built because the global table is shared by later frames.
		if (hasTransparency && activeColorTable != null) {
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0;
		}
		
		if (activeColorTable == null) {
			status = STATUS_FORMAT_ERROR; // no color table defined
		}
		
		// readShort gives -1 at end of stream, so these checks also catch a truncated descriptor;
		// the long product avoids int overflow.
		if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
				|| (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
		}
		
		if (hasError()) {
			return; //如果全局颜色、局部颜色异常，直接跳过
		}
		
		decodeImageData(); // 解析图像数据
		// Consumes any sub-blocks left after the LZW data, up to the block terminator.
		skipBlock();
		
		if (hasError()) {
			return;
		}
		frameCount++;
		currentImage = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		setPixels(); // transfer pixel data to image
		// Frames are appended in stream order, so each one's index is frameCount minus one.
		frames.addElement(new GifFrame(this, currentImage, delay));
		if (hasTransparency) { //恢复透明色索引处的原始颜色值
			activeColorTable[transparentIndex] = save;
		}
		// Must run after the frame is stored so the next setPixels sees this frame as the last
		// one.
		resetFrame();
	}

	/**
	 * 读逻辑屏幕描述
	 */
	protected void readLogicalScreenDescriptor() {
		width = readShort(); // frame size
		height = readShort();
		if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
		}
		int packed = readByte(); // 最高位为全局颜色表标志，低3位为全局颜色表大小
		hasGlobalTable = ((packed & 0x80) != 0); // global color table flag
		globalTableSize = 2 << (packed & 7); // 6-8
		bgColorIndex = readByte(); // background color index
		pixelAspect = readByte(); // pixel aspect ratio
			
	}

	/**
	 * 读NetScape扩展块
	 */
	protected void readNetscapeExt() {
		do {
			readBlock();
			if (block[0] == 1) {
				// Sub-block id 1 carries the loop count as a little-endian 16-bit value in bytes 1
				// and 2.
				loopCount = ((int) block[1]) & 0xff | (((int) block[2]) & 0xff) << 8;
			}
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * Little-endian: bytes 0x34 then 0x12 give 0x1234; at end of stream both reads are -1 and so
	 * is the result.
	 */
	protected int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	/**
	 * 重置帧
	 * 
	 */
	protected void resetFrame() {
		// Per-frame control values are cleared so a frame without its own graphic control block
		// gets no delay, no transparency and disposal 0.
		lastDisposal = disposalMethod;
		lastX = frameX;
		lastY = frameY;
		lastWidth = frameWidth;
		lastHeight = frameHeight;
		lastImage = currentImage;
		lastBgColor = bgColor;
		disposalMethod = 0;
		hasTransparency = false;
		delay = 0;
		localColorTable = null;
	}

	/**
	 * 跳到块尾部
	 */
	protected void skipBlock() {
		// Discards sub-blocks until the zero-length terminator or an error.
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * Largest LZW table, matching GIF's 12-bit code limit.
	 */
	protected static final int MaxStackSize = 4096;
	protected short[] prefixTable;
	protected byte[] suffixTable;
	protected byte[] pixelStackTable;
	protected int pixelAspect;
}
