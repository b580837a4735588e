/*
 * Declares fixed feature switches and variant choices as constants grouped into nested interfaces,
 * one interface per experiment. The values are compile-time constants, so code that branches on
 * them is settled when it is built and cannot be toggled at runtime. Nothing here holds state or
 * needs calls in any order.
 */
package com.android.newsflow;

public class ExperimentFlags {
	
	/**
	 * Fields declared in an interface are implicitly public, static and final, so each flag is
	 * read as ExperimentFlags.ExperimentOne.enabled without creating anything.
	 */
	public interface ExperimentOne {
		final boolean enabled = true;
	}
	
	public interface ExperimentTwo {
		final boolean enabled = false;
	}

	public interface ExperimentThree {
		final boolean enabled = true;
	}

	public interface ExperimentFour {
		final boolean enabled = true;
	}

	/**
	 * Unlike the boolean experiments, this one picks among numbered variants; defaultVariant
	 * refers to variantB, so it evaluates to 2 and follows variantB if that number changes.
	 */
	public interface ExperimentFive {
		final int variantA = 1;
		final int variantB = 2;
		final int variantC = 3;
		final int defaultVariant = variantB;
	}

	public interface ExperimentSix {
		final int variantA = 1;
		final int variantB = 2;
		/**
		 * defaultVariant resolves to variantA, so it is 1.
		 */
		final int defaultVariant = variantA;
	}

	public interface ExperimentSeven {
		final boolean enabled = true;
	}

	public interface ExperimentEight {
		final boolean enabled = false;
	}

	public interface ExperimentNine {
		final boolean enabled = true;
		final boolean secondaryEnabled = true;
	}

	public interface ExperimentTen {
		final boolean enabled = true;
		final boolean secondaryEnabled = true;
		final boolean tertiaryEnabled = false;
	}

	public interface ExperimentEleven {
		final boolean enabled = false;
		final boolean secondaryEnabled = false;
		final boolean tertiaryEnabled = false;
		final boolean quaternaryEnabled = false;
	}

	public interface ExperimentTwelve {
		final boolean enabled = true;
		final boolean secondaryEnabled = true;
	}

	public interface ExperimentThirteen {
		final boolean enabled = false;
	}

	public interface ExperimentFourteen {
		final boolean enabled = false;
	}

	public interface ExperimentFifteen {
		final boolean enabled = false;
	}

	public interface ExperimentSixteen {
		final boolean enabled = true;
		final boolean secondaryEnabled = false;
	}

	public interface ExperimentSeventeen {
		final boolean enabled = false;
		final boolean secondaryEnabled = false;
		final boolean tertiaryEnabled = true;
	}

	/**
	 * Mixes boolean switches with a numeric setting; retryCount is a plain int constant of 3.
	 */
	public interface ExperimentEighteen {
		final boolean enabled = true;
		final boolean secondaryEnabled = false;
		final int retryCount = 3;
		final boolean fallbackEnabled = false;
	}

	public interface ExperimentNineteen {
		final boolean enabled = false;
		final boolean secondaryEnabled = true;
	}

	public interface ExperimentTwenty {
		final boolean enabled = false;
	}

	public interface ExperimentTwentyOne {
		final boolean enabled = false;
		/**
		 * A String and a char constant sit beside the switch; both are fixed values with no
		 * parsing here.
		 */
		final String defaultCode = "123";
		final char defaultChar = '0';
	}

	public interface ExperimentTwentyTwo {
		final boolean enabled = true;
		final boolean secondaryEnabled = false;
		final boolean tertiaryEnabled = true;
	}
}
