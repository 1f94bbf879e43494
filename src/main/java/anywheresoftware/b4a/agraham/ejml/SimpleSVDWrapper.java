/*
 * Wraps an EJML singular value decomposition, forwarding each query to the held SimpleSVD. U, W, V
 * and the null space come back as new SimpleMatrixWrapper objects, and counts, shape and
 * compactness come from the underlying decomposition returned by getSVD.
 */
package anywheresoftware.b4a.agraham.ejml;

import anywheresoftware.b4a.BA;

import org.ejml.simple.SimpleSVD;

@BA.ShortName("SimpleSVD")

public class SimpleSVDWrapper {
	private SimpleSVD<?> svd;
			
	/**
	 * Leaves svd null, so every method here throws NullPointerException on this instance.
	 */
	public SimpleSVDWrapper()
	{
	}
	
	public SimpleSVDWrapper(SimpleSVD<?> SVD)
	{
		this.svd = SVD;
	}
	
	/**
	 * Returns the singular value at index.
	 */
	public double GetSingleValue(int index)
	{
		return svd.getSingleValue(index);
	}
	
	public double[] GetSingularValues(int index)
	{
		return svd.getSVD().getSingularValues();
	}
	
	public SimpleMatrixWrapper GetU()
	{
		return new SimpleMatrixWrapper(svd.getU());
	}
	
	public SimpleMatrixWrapper GetW()
	{
		return new SimpleMatrixWrapper(svd.getW());
	}
		
	public SimpleMatrixWrapper GetV()
	{
		return new SimpleMatrixWrapper(svd.getV());
	}
	
	public int Nullity()
	{
		return svd.nullity();
	}
	
	public SimpleMatrixWrapper NullSpace()
	{
		return new SimpleMatrixWrapper(svd.nullSpace());
	}

	public int NumberOfSingularValues()
	{
		// Asks the underlying decomposition rather than the SimpleSVD.
		return svd.getSVD().numberOfSingularValues();
	}
		
	public int NumCols()
	{
		return svd.getSVD().numCols();
	}
	
	public int NumRows()
	{
		return svd.getSVD().numRows();
	}
		
	public int Rank()
	{
		return svd.rank();
	}
	
	public boolean IsCompact()
	{
		return svd.getSVD().isCompact();
	}
}
