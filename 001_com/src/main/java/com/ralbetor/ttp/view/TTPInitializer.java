package com.ralbetor.ttp.view;

/** Made by each TTPActBase and not kept: it holds nothing. */
final class TTPInitializer {
}
