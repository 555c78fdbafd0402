package jpos.toshibatec.posprinter.services;

/**
 * An object made and kept by a factory. The factory calls destructor when it forgets the object.
 */
public interface IProduct
{
	public void destructor();
}
