import javax.microedition.lcdui.Image;

class Resizer
{
	// zoom by fZoom, each pixel from the nearest source pixel
	static Image zoomImage(Image src, float fZoom)
	{
		int w = src.getWidth();
		int h = src.getHeight();
		// Sizes truncate, so halving a width of 3 gives 1.
		int nw = (int)(w * fZoom);
		int nh = (int)(h * fZoom);
		int[] in = new int[w * h];
		src.getRGB(in, 0, w, 0, 0, w, h);
		int[] out = new int[nw * nh];
		for (int y = 0; y < nh; y++)
			for (int x = 0; x < nw; x++)
				out[y * nw + x] = in[(y * h / nh) * w + x * w / nw];
		return Image.createRGBImage(out, nw, nh, true);
	}

	// mirror left to right
	static Image flipHImage(Image src)
	{
		int w = src.getWidth();
		int h = src.getHeight();
		int[] in = new int[w * h];
		src.getRGB(in, 0, w, 0, 0, w, h);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				out[y * w + x] = in[y * w + w - 1 - x];
		return Image.createRGBImage(out, w, h, true);
	}

	// rotate about (cx, cy), same size; pixels from outside the source are transparent
	static Image rotateImage(Image src, float fSin, float fCos, int cx, int cy)
	{
		int w = src.getWidth();
		int h = src.getHeight();
		int[] in = new int[w * h];
		src.getRGB(in, 0, w, 0, 0, w, h);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				// inverse rotation of the pixel's centre: the source pixel that lands on (x, y)
				float dx = x + 0.5f - cx;
				float dy = y + 0.5f - cy;
				// Floor, not an int cast: a cast would turn -0.5 into 0 and take an outside point
				// as row or column 0. With sin 1 and cos 0 about (2, 1), pixel (2, 1) has dx = dy
				// = 0.5 and reads source (2, 0).
				int sx = (int)Math.floor(cx + dx * fCos + dy * fSin);
				int sy = (int)Math.floor(cy + dy * fCos - dx * fSin);
				// Pixels that stay unset are 0, fully transparent with alpha on.
				if (sx >= 0 && sx < w && sy >= 0 && sy < h)
					out[y * w + x] = in[sy * w + sx];
			}
		}
		return Image.createRGBImage(out, w, h, true);
	}
}
