import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ResizerTest extends GameTest
{
	static final int A = 0xFF0000FF;
	static final int B = 0xFF00FF00;
	static final int M = 0xFFFF0000;

	// the image's pixels, then its width
	static int[] pixels(Image img)
	{
		// One slot more than the pixels holds the width, so arrays with the same pixels but a
		// different shape differ.
		int[] rgb = new int[img.getWidth() * img.getHeight() + 1];
		img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		rgb[rgb.length - 1] = img.getWidth();
		return rgb;
	}

	static Image image(int w, int[] rgb)
	{
		// The height comes from the length: 8 pixels at width 4 give a 4x2 image.
		return Image.createRGBImage(rgb, w, rgb.length / w, true);
	}

	@Test
	public void zoomFlipAndRotateMovePixelsWhereTheyBelong() throws Exception
	{
		// Doubling repeats each pixel across and down, so 2x1 becomes 4x2.
		assertArrayEquals(new int[] {A, A, B, B, A, A, B, B, 4}, pixels(Resizer.zoomImage(image(2, new int[] {A, B}), 2f)));
		// Halving a 4x2 image reads source (0, 0) and (2, 0), which are A and M.
		assertArrayEquals(new int[] {A, M, 2}, pixels(Resizer.zoomImage(image(4, new int[] {A, B, M, B, B, B, B, B}), 0.5f)));
		assertArrayEquals(new int[] {B, B, A, 3}, pixels(Resizer.flipHImage(image(3, new int[] {A, B, B}))));

		// 90 degrees about the centre (2, 1) of a 4x2 image: the mark above and right of the centre
		// turns to below and right of it, and what comes from outside the source is transparent
		int[] out = pixels(Resizer.rotateImage(image(4, new int[] {A, A, M, A, A, A, A, A}), 1f, 0f, 2, 1));
		int[] expected = new int[] {
			0, A, A, 0,
			0, A, M, 0, 4};
		assertArrayEquals(expected, out);
	}
}
