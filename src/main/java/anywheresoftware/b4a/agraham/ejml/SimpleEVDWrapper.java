/*
 * Wraps an EJML eigenvalue decomposition so each query forwards to the held SimpleEVD, with
 * eigenvectors re-wrapped as SimpleMatrixWrapper objects; SimpleMatrixWrapper.EIG creates it.
 */
package anywheresoftware.b4a.agraham.ejml;

import anywheresoftware.b4a.BA;

import org.ejml.simple.SimpleEVD;

@BA.ShortName("SimpleEVD")

public class SimpleEVDWrapper {
	private SimpleEVD<?> evd;

	/**
	 * Leaves evd null, so every method here throws NullPointerException on this instance.
	 */
	public SimpleEVDWrapper()
	{
	}
	
	public SimpleEVDWrapper(SimpleEVD<?> EVD)
	{
		this.evd = EVD;
	}
	
	public double[] GetEigenvalue(int index)
	{
		// Packs one complex eigenvalue as {real, imaginary}.
		double[] complex = { evd.getEigenvalue(index).real, evd.getEigenvalue(index).imaginary };
		return complex;
	}
	
	public SimpleMatrixWrapper GetEigenVector(int index)
	{
		return new SimpleMatrixWrapper(evd.getEigenVector(index));
	}
	
	public int getIndexMax()
	{
		return evd.getIndexMax();
	}
	
	public int getIndexMin()
	{
		return evd.getIndexMin();
	}
	
	public int getNumberOfEigenvalues()
	{
		return evd.getNumberOfEigenvalues();
	}
	
	public double Quality()
	{
		return evd.quality();
	}
}
